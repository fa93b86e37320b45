/*
 * Gives fragments a fixed order of hooks plus a few screen helpers. onAttach records the host
 * activity, onCreate calls getPresenter and onViewCreated calls addViewAction. The toast, loading
 * and network-error helpers all use that activity, so they work only while the fragment is
 * attached. The network helpers end in requestDataFail, which the subclass supplies through
 * ClientIdCallback.
 */
package com.app.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.app.activity.SimpleCoreActivity;
import com.app.core.R;
import com.app.listener.ClientIdCallback;
import com.app.model.form.Form;
import com.app.presenter.Presenter;

/**
 * Base of the fragments: getPresenter() runs in onCreate, before onCreateView; addViewAction()
 * runs once the view is created. findViewById and setTitle work under the view set with
 * setRootView.
 */
public abstract class CoreFragment extends Fragment implements ClientIdCallback
{
    /** The host activity, set in onAttach. */
    protected Activity activity = null;

    private View rootView = null;

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // Kept so the helpers have a Context; it stays null until the fragment is attached.
        activity = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The returned presenter is not kept here; a subclass stores it itself.
        getPresenter();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        addViewAction();
    }

    protected Presenter getPresenter()
    {
        return null;
    }

    protected void addViewAction()
    {
    }

    public void setRootView(View view)
    {
        rootView = view;
    }

    public View findViewById(int id)
    {
        // Returns null before setRootView is called, so setTitle then does nothing.
        return rootView == null ? null : rootView.findViewById(id);
    }

    public void setTitle(String title)
    {
        // Needs a TextView with id view_top_title in the root view; without one the title is
        // skipped.
        TextView view = (TextView) findViewById(R.id.view_top_title);
        if (view != null)
        {
            view.setText(title);
        }
    }

    public void goTo(Class<?> cls)
    {
        goTo(cls, null);
    }

    public void goTo(Class<?> cls, Form form)
    {
        // A null form is passed on as is; goTo(cls) and goToWithForm both end here.
        startActivity(SimpleCoreActivity.formIntent(activity, cls, form));
    }

    public void goToWithForm(Class<?> cls, Form form)
    {
        goTo(cls, form);
    }

    @Override
    public void showToast(String msg)
    {
        // Empty or null messages show nothing.
        if (TextUtils.isEmpty(msg))
        {
            return;
        }
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showToast(int resId)
    {
        showToast(activity.getString(resId));
    }

    public void showLoadingById(int resId, boolean cancelable)
    {
        showLoading(activity.getString(resId), cancelable);
    }

    public abstract void showLoadingMessage(String message);

    public abstract void showLoading(String message, boolean cancelable);

    /**
     * @param layoutId the dialog's layout, -1 for the stock one
     */
    public abstract void showCustomLoading(String message, int layoutId, boolean cancelable);

    public abstract void dismissLoading();

    @Override
    public void netUnable()
    {
        // Both network errors are reported as a failed request, with a fixed string resource as
        // the message.
        requestDataFail(activity.getString(R.string.net_unable));
    }

    @Override
    public void netUnablePrompt()
    {
        requestDataFail(activity.getString(R.string.net_unable_prompt));
    }
}
