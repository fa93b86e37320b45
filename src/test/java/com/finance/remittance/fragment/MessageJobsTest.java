package com.finance.remittance.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.*;

import com.app.baseproduct.form.PageForm;
import com.app.util.MLog;
import com.finance.remittance.JobTestBase;
import com.finance.remittance.R;
import com.finance.remittance.activity.EveryBodyNoticeActivity;
import com.finance.remittance.activity.MainActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

public class MessageJobsTest extends JobTestBase {

    @After
    public void quiet() {
        MLog.debug = false;
    }

    /** Waits for reportStatus's success, which it only logs. */
    private void waitForReadReport() {
        waitFor(() -> !ShadowLog.getLogsForTag("rwllllllll").isEmpty());
        ShadowLog.clear();
    }

    private int visibility(Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    /** The list's own adapter (the pull list wraps it with its header and footer). */
    private ListAdapter rows(EveryBodyNoticeActivity list) {
        PullToRefreshListView view = list.findViewById(R.id.lv_every_vody);
        return ((HeaderViewListAdapter) view.getRefreshableView().getAdapter()).getWrappedAdapter();
    }

    @Test
    public void messagesTabJob() {
        logInSeededUser();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        click(main, R.id.tv_main_message);
        waitFor(() -> "您有一笔推广佣金50.00元已到账".equals(text(main, R.id.txt_commission_content)));
        assertEquals("欢迎使用，完成实名认证即可推广赚佣金", text(main, R.id.txt_system_content));
        assertEquals("客户甲通过您的分享申请了闪电贷", text(main, R.id.txt_client_content));
        assertEquals(View.VISIBLE, visibility(main, R.id.image_commission_notice));

        MLog.debug = true;
        click(main, R.id.view_commission);
        assertEquals("佣金到账通知", text(follow(main, EveryBodyNoticeActivity.class), R.id.view_top_title));
        waitForReadReport();
        // Back on the tab, the reload shows the server's new read state for that message only.
        controller.pause().resume();
        waitFor(() -> visibility(main, R.id.image_commission_notice) == View.GONE);
        assertEquals(View.VISIBLE, visibility(main, R.id.image_system_notice));
    }

    @Test
    public void messageListsJob() throws Exception {
        logInSeededUser();
        PageForm form = new PageForm();
        form.setType(3);
        EveryBodyNoticeActivity list = open(EveryBodyNoticeActivity.class, new Intent().putExtra("form", form));
        assertEquals("客户状态通知", text(list, R.id.view_top_title));
        ListAdapter rows = rows(list);
        waitFor(() -> rows.getCount() == 2);
        assertEquals(View.GONE, visibility(list, R.id.view_msg_null));
        View first = rows.getView(0, null, null);
        assertEquals("客户申请", ((TextView) first.findViewById(R.id.tv_notice_title)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.iv_notice_unread).getVisibility());

        // Pulling up on the only page asks nothing and says so.
        endPull(list.findViewById(R.id.lv_every_vody), true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("已经是最后一页了", toast());

        // A tapped row is reported read; pulling down reloads page 1 with the server's state.
        MLog.debug = true;
        first.performClick();
        waitForReadReport();
        endPull(list.findViewById(R.id.lv_every_vody), false);
        waitFor(() -> rows.getCount() == 2);
        assertEquals(View.INVISIBLE, rows.getView(0, null, null).findViewById(R.id.iv_notice_unread).getVisibility());

        // A refresh that comes back empty (another user, with no such messages) shows the empty view.
        logIn("13800000003");
        endPull(list.findViewById(R.id.lv_every_vody), false);
        waitFor(() -> visibility(list, R.id.view_msg_null) == View.VISIBLE);
        assertEquals(0, rows.getCount());
    }

    /** Refused (here: logged out), the tab and a message list say why and stop loading. */
    @Test
    public void refusedMessagesEndTheLoading() {
        MainActivity main = open(MainActivity.class);
        click(main, R.id.tv_main_message);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("请先登录", toast());
        PageForm form = new PageForm();
        form.setType(1);
        open(EveryBodyNoticeActivity.class, new Intent().putExtra("form", form));
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aUserWithoutMessagesSeesTheEmptyView() {
        logIn("13800000003");
        // A kind with no latest message still opens its list (reporting id 0, which the server refuses).
        MainActivity main = open(MainActivity.class);
        click(main, R.id.tv_main_message);
        click(main, R.id.view_system);
        EveryBodyNoticeActivity list = follow(main, EveryBodyNoticeActivity.class);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, rows(list).getCount());
        assertEquals(View.VISIBLE, visibility(list, R.id.view_msg_null));
    }
}
