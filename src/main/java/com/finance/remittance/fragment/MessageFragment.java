/*
 * Shows the latest system, commission and client message in three rows, each with content, time
 * and an unread marker, and opens EveryBodyNoticeActivity for a row when it is tapped.
 * MessagePresenter.loadMessages is requested when the fragment resumes or plays its enter
 * animation, with the loaded flag keeping those two paths from both loading. Pausing, or any other
 * animation call, clears the flag so the next showing loads again. The presenter answers through
 * showMessage, which records each row's message id, and tapping a row reports that id through
 * reportStatus.
 */
package com.finance.remittance.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.baseproduct.dialog2.LoadingFragment;
import com.app.baseproduct.form.PageForm;
import com.app.baseproduct.model.MessageP;
import com.app.presenter.Presenter;
import com.finance.remittance.R;
import com.finance.remittance.activity.EveryBodyNoticeActivity;
import com.finance.remittance.view.MessageView;
import com.finance.remittance.presenter.MessagePresenter;

public class MessageFragment extends LoadingFragment implements View.OnClickListener, MessageView {
    private View systemView;
    private View commissionView;
    private View clientView;
    private MessagePresenter presenter;
    private TextView systemTimeText;
    private TextView systemContentText;
    private TextView commissionTimeText;
    private TextView commissionContentText;
    private TextView clientTimeText;
    private TextView clientContentText;
    private TextView clientTitleText;
    private TextView commissionTitleText;
    private TextView systemTitleText;
    private ImageView systemImage;
    private ImageView commissionImage;
    private ImageView clientImage;
    private ImageView systemNotice;
    private ImageView commissionNotice;
    private ImageView clientNotice;
    /**
     * Type codes written into the shared form before EveryBodyNoticeActivity opens: 1 for system,
     * 2 for commission and 3 for client.
     */
    private static int TYPE_SYSTEM = 1;
    private static int TYPE_COMMISSION = 2;
    private static int TYPE_CLIENT = 3;
    /**
     * One form reused for every tap; its type is overwritten before each navigation.
     */
    private PageForm form;
    /**
     * Id of the last message shown in each row; each stays 0 until showMessage fills it, so a tap
     * before the first response reports id 0.
     */
    private int systemMessageId, commissionMessageId, clientMessageId;
    /**
     * True once a load has been requested for the current showing of the fragment.
     */
    private boolean loaded = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message, container, false);
        setRootView(view);
        systemView = view.findViewById(R.id.view_system);
        commissionView = view.findViewById(R.id.view_commission);
        clientView = view.findViewById(R.id.view_client);
        clientTitleText = (TextView) view.findViewById(R.id.txt_msg_client);
        commissionTitleText = (TextView) view.findViewById(R.id.txt_msg_commission);
        systemTitleText = (TextView) view.findViewById(R.id.txt_msg_system);
        systemTimeText = (TextView) view.findViewById(R.id.txt_system_time);
        commissionTimeText = (TextView) view.findViewById(R.id.txt_commission_time);
        clientTimeText = (TextView) view.findViewById(R.id.txt_client_time);
        systemContentText = (TextView) view.findViewById(R.id.txt_system_content);
        commissionContentText = (TextView) view.findViewById(R.id.txt_commission_content);
        clientContentText = (TextView) view.findViewById(R.id.txt_client_content);
        systemImage = (ImageView) view.findViewById(R.id.image_system);
        commissionImage = (ImageView) view.findViewById(R.id.image_commission);
        clientImage = (ImageView) view.findViewById(R.id.image_client);
        clientNotice = (ImageView) view.findViewById(R.id.image_client_notice);
        systemNotice = (ImageView) view.findViewById(R.id.image_system_notice);
        commissionNotice = (ImageView) view.findViewById(R.id.image_commission_notice);
        form = new PageForm();
        systemView.setOnClickListener(this);
        commissionView.setOnClickListener(this);
        clientView.setOnClickListener(this);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing the flag here makes the next onResume load again, e.g. on return from
        // EveryBodyNoticeActivity, so the rows are fetched again after a tapped row's status was
        // reported.
        loaded = false;

    }

    /**
     * 重新刷新信息
     */
    @Override
    public void onResume() {
        // Requests the load before super.onResume, and skips it when onCreateAnimation has already
        // requested one for this showing.
        if (!loaded) {
            presenter.loadMessages();
            loaded = true;
        }
        super.onResume();
    }

    @Override
    public Animation onCreateAnimation(int transit, final boolean enter, int nextAnim) {
        // An enter while no load is pending loads now. Every other call, an exit animation or an
        // enter after onResume has already loaded, clears the flag without loading, so the next
        // resume or enter loads again.
        if (enter && !loaded) {
            loaded = true;
            presenter.loadMessages();
        } else {
            loaded = false;
        }
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    @Override
    protected void addViewAction() {
        super.addViewAction();
        setTitle("通知");
    }

    @Override
    protected Presenter getPresenter() {
        if (presenter == null) {
            presenter = new MessagePresenter(this);
        }
        return presenter;
    }

    @Override
    public void onClick(View v) {
        // Each row sets its type, opens the list, then reports its stored message id; the row's
        // marker changes only with the next loadMessages response.
        switch (v.getId()) {
            case R.id.view_system:
                form.setType(TYPE_SYSTEM);
                goToWithForm(EveryBodyNoticeActivity.class, form);
                presenter.reportStatus(systemMessageId);
                break;
            case R.id.view_commission:
                form.setType(TYPE_COMMISSION);
                goToWithForm(EveryBodyNoticeActivity.class, form);
                presenter.reportStatus(commissionMessageId);
                break;
            case R.id.view_client:
                form.setType(TYPE_CLIENT);
                goToWithForm(EveryBodyNoticeActivity.class, form);
                presenter.reportStatus(clientMessageId);
                break;
            default:
                break;
        }

    }

    @Override
    public void showSiteMessages() {

    }

    @Override
    public void showMessage(MessageP messageP) {
        // Each row updates only when its last message is present; a null one keeps that row's
        // earlier text, marker and id.
        if (messageP.getLast_system_message() != null) {//系统消息不为空
            showSystemMessage(messageP);
        }
        if (messageP.getLast_money_message() != null) {//佣金消息不为空
            showCommissionMessage(messageP);
        }
        if (messageP.getLast_order_message() != null) {//客户消息不为空
            showOrderMessage(messageP);
        }
    }

    /**
     * 显示客户最新消息
     */
    private void showOrderMessage(MessageP messageP) {
        clientMessageId = messageP.getLast_order_message().getId();
        // Read status 1 hides the unread marker; any other value shows it.
        if (messageP.getLast_order_message().getRead_status() == 1)//已读
            clientNotice.setVisibility(View.GONE);
        else
            clientNotice.setVisibility(View.VISIBLE);
        // Empty content or time leaves the previous text in place rather than blanking the row.
        if (!TextUtils.isEmpty(messageP.getLast_order_message().getContent()))
            clientContentText.setText(messageP.getLast_order_message().getContent());
        if (!TextUtils.isEmpty(messageP.getLast_order_message().getCreated_at_text()))
            clientTimeText.setText(messageP.getLast_order_message().getCreated_at_text());

    }

    /**
     * 显示佣金最新消息
     */
    private void showCommissionMessage(MessageP messageP) {
        commissionMessageId = messageP.getLast_money_message().getId();
        if (messageP.getLast_money_message().getRead_status() == 1)
            commissionNotice.setVisibility(View.GONE);
        else
            commissionNotice.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(messageP.getLast_money_message().getContent()))
            commissionContentText.setText(messageP.getLast_money_message().getContent());
        if (!TextUtils.isEmpty(messageP.getLast_money_message().getCreated_at_text()))
            commissionTimeText.setText(messageP.getLast_money_message().getCreated_at_text());
    }

    /**
     * 显示系统最新消息
     */
    private void showSystemMessage(MessageP messageP) {
        // Same rules as the other two rows, except that the marker is set after the text.
        systemMessageId = messageP.getLast_system_message().getId();
        if (!TextUtils.isEmpty(messageP.getLast_system_message().getContent()))
            systemContentText.setText(messageP.getLast_system_message().getContent());
        if (!TextUtils.isEmpty(messageP.getLast_system_message().getCreated_at_text()))
            systemTimeText.setText(messageP.getLast_system_message().getCreated_at_text());
        if (messageP.getLast_system_message().getRead_status() == 1)
            systemNotice.setVisibility(View.GONE);
        else
            systemNotice.setVisibility(View.VISIBLE);
    }
}
