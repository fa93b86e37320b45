/*
 * Splash screen that stays up for a minimum time and then routes the user. startFinish hands off
 * to waitAndNavigate, which either routes at once or posts the routing on the main thread for the
 * remaining time. showVersionUpdate opens the intro pages when an update is reported, and
 * otherwise the main or login screen based on login state.
 */
package com.finance.remittance.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.app.baseproduct.activity.BaseLaunchActivity;
import com.app.baseproduct.controller.AppControllerHub;
import com.app.presenter.Presenter;
import com.finance.remittance.R;
import com.finance.remittance.view.VersionView;
import com.finance.remittance.presenter.VersionPresenter;

/**
 * APP启动页
 */
public class LauncherActivity extends BaseLaunchActivity implements VersionView {

    /**
     * Set when the activity object is constructed, so the minimum display time counts from then.
     */
    private long startMillis = System.currentTimeMillis();
    private final long minDurationMillis = 1444;

    @Override
    public Presenter getPresenter() {
        return ensurePresenter();
    }

    private void waitAndNavigate(final boolean treatAsClicked) {
        long nowDuration = System.currentTimeMillis() - startMillis;
        // Example: if startFinish runs 400 ms after creation, routing is posted 1044 ms later; at
        // 1444 ms or more it runs at once.
        if (nowDuration > minDurationMillis) {
            showVersionUpdate(treatAsClicked);
        } else {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showVersionUpdate(treatAsClicked);
                }
            }, minDurationMillis - nowDuration);
        }
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_launcher);
        super.onCreateContent(savedInstanceState);
    }

    /**
     * 绑定P
     */
    public VersionPresenter ensurePresenter() {
        if (presenter == null) {
            presenter = new VersionPresenter(this);
        }
        return presenter;
    }

    private VersionPresenter presenter;

    @Override
    protected void startFinish(boolean treatAsClicked) {
        super.startFinish(treatAsClicked);
        waitAndNavigate(treatAsClicked);
    }

    @Override
    protected void onDestroy() {
        AppControllerHub.getApiService().updateClientStatus("1", null);
        super.onDestroy();
    }

    @Override
    public void showVersionUpdate(boolean treatAsClicked) {
        // With no update and treatAsClicked false, no screen is opened and the splash only
        // finishes.
        if (presenter.isVersionUpdated(LauncherActivity.this)) {
            //引导页
            goTo(FirstLauncherActivity.class);
        } else if (treatAsClicked) {
            if (AppControllerHub.getApiService().isLoggedIn()) {
                //主界面
                goTo(MainActivity.class);
            } else {
                //登录界面
                goTo(LoginActivity.class);
            }
        }
        finish();
    }

}
