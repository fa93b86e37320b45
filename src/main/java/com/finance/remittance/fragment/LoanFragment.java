/*
 * Shows a pull-to-refresh list of loan products, plus a one-step agency link that leads on to
 * sharing or ID authentication. The view requests data when built, pull-down repeats the request
 * with true and pull-up asks with false. LoanProductPresenter answers through showLoanProduct,
 * which replaces or appends by the page number in the response. requestDataFinish closes the
 * refresh indicator when a request ends.
 */
package com.finance.remittance.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.app.baseproduct.dialog2.LoadingFragment;
import com.app.baseproduct.form.PageForm;
import com.app.baseproduct.model.RuntimeDataBase;
import com.app.baseproduct.model.protocol.LoanProductP;
import com.app.presenter.Presenter;
import com.finance.remittance.R;
import com.finance.remittance.activity.IDAuthenticationActivity;
import com.finance.remittance.activity.ShareActivity;
import com.finance.remittance.adapter.LoanAdapter;
import com.finance.remittance.view.LoanProductView;
import com.finance.remittance.presenter.LoanProductPresenter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class LoanFragment extends LoadingFragment implements View.OnClickListener, LoanProductView {
    private LoanProductPresenter presenter;
    private PullToRefreshListView refreshList;
    private LoanAdapter adapter;
    private TextView applyText;

    public static LoanFragment newInstance() {
        Bundle args = new Bundle();
        LoanFragment fragment = new LoanFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all_loan, container, false);
        refreshList = (PullToRefreshListView) view.findViewById(R.id.pull_to_refresh_all_loan_rv);
        applyText = (TextView) view.findViewById(R.id.tv_agency_one_step);
        refreshList.setMode(PullToRefreshBase.Mode.BOTH);
        adapter = new LoanAdapter(getContext());
        refreshList.setAdapter(adapter);
        // presenter is set only in getPresenter, so the base fragment must call that before
        // onCreateView or this line throws a NullPointerException.
        presenter.loadLoanProducts(true);
        refreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                presenter.loadLoanProducts(true);

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The false flag goes out only on pull-up; whether its rows replace or extend the
                // list is decided by the page number that comes back.
                presenter.loadLoanProducts(false);
            }
        });
        return view;
    }

    @Override
    protected Presenter getPresenter() {
        if (presenter == null) {
            presenter = new LoanProductPresenter(this);
        }
        return presenter;
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        // Stops the header or footer indicator left by the pull that started the request.
        refreshList.onRefreshComplete();
    }

    @Override
    protected void addViewAction() {
        super.addViewAction();
        // applyText comes from onCreateView, so addViewAction has to run after it.
        applyText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Status 1 opens ShareActivity with type 1 and count 0, the same form the home screen's
        // agency link sends; any other status opens IDAuthenticationActivity.
        if (RuntimeDataBase.getInstance().getAuth_status() == 1) {
            PageForm form = new PageForm();
            form.type = 1;
            form.count = 0;
            goToWithForm(ShareActivity.class, form);
        } else {
            goTo(IDAuthenticationActivity.class);
        }
    }

    /**
     * Loan results arrive here. showCreditCards is left empty in this fragment.
     */
    @Override
    public void showLoanProduct(LoanProductP loanProductP) {
        // A response arriving before onCreateView has built the adapter is dropped.
        if (adapter != null) {
            // Page 1 replaces the list and any other page appends; e.g. after pull-up returns page
            // 2 its products follow the page-1 rows, and a later pull-down that returns page 1
            // clears them.
            if (loanProductP.getCurrent_page() == 1) {
                adapter.setProducts(loanProductP.getProducts());
            } else {
                adapter.addProducts(loanProductP.getProducts());
            }
        }
    }

    @Override
    public void showCreditCards(LoanProductP loanProductP) {

    }
}
