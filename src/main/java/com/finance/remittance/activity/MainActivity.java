/*
 * Hosts the app's three main tabs (home, messages and mine) in one container and shows a
 * promotional overlay. Each tab's fragment is created on its first visit and afterwards only
 * hidden or shown, so every visited fragment stays alive. On creation the activity selects home
 * and asks UserCenterPresenter for the user info and the current activity. showUser copies the
 * auth status into RuntimeDataBase, and showActivity fills the overlay. Other screens can ask for
 * a tab by setting RuntimeDataBase's index, which onResume consumes once.
 */
package com.finance.remittance.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.baseproduct.activity.BaseActivity;
import com.app.baseproduct.controller.AppControllerHub;
import com.app.baseproduct.model.RuntimeDataBase;
import com.app.baseproduct.model.UserP;
import com.app.baseproduct.model.protocol.bean.ActivitiesB;
import com.app.baseproduct.utils.BaseUtils;
import com.app.core.AppContext;
import com.app.presenter.ImageLoader;
import com.app.presenter.Presenter;
import com.finance.remittance.R;
import com.finance.remittance.fragment.HomeFragment;
import com.finance.remittance.fragment.MessageFragment;
import com.finance.remittance.fragment.MineFragment;
import com.finance.remittance.view.ActivitiesView;
import com.finance.remittance.presenter.UserCenterPresenter;

/**
 * 首页主界面
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, ActivitiesView {

    private TextView homeTab;
    private TextView messageTab;
    private TextView mineTab;
    private FrameLayout activitiesDialog;
    private ImageView closeActivityButton;
    private ImageView activityImage;
    private ImageLoader imageLoader;

    HomeFragment homeFragment;
    MessageFragment messageFragment;
    MineFragment mineFragment;

    /**
     * Starts as home, matching the tab selected in onCreateContent; onClick skips a tap on the tab
     * equal to this, so re-tapping does not run another transaction.
     */
    int selectedTabId = R.id.tv_main_home_page;
    /**
     * Time of the last back press that showed the exit toast; 0 means there has been none.
     */
    private long lastBackPressMillis = 0;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main);
        super.onCreateContent(savedInstanceState);
        AppControllerHub.getInstance().setState(false);
        homeTab = (TextView) findViewById(R.id.tv_main_home_page);
        messageTab = (TextView) findViewById(R.id.tv_main_message);
        mineTab = (TextView) findViewById(R.id.tv_main_mine);
        closeActivityButton = (ImageView) findViewById(R.id.iv_main_activity_close);
        activitiesDialog = (FrameLayout) findViewById(R.id.fl_main_activities_dialog);
        activityImage = (ImageView) findViewById(R.id.iv_activity_img);
        imageLoader = new ImageLoader(-1);

        //更新选中
        updateTabSelection(R.id.tv_main_home_page);
        //切换fragment
        switchFragment(R.id.tv_main_home_page);
        // presenter is assigned only in getPresenter, so these calls rely on it having run during
        // setup; the results return through showUser and showActivity.
        presenter.loadUserInfo();
        presenter.loadActivities();
    }

    /**
     * 根据RuntimeDataBase中的index切换到消息或我的页
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Index 0 selects messages and 1 selects mine. Resetting it to -1 makes each request
        // one-shot, so a later resume keeps the tab the user chose; other values leave the current
        // tab.
        if (RuntimeDataBase.getInstance().getIndex() == 0) {
            onClick(messageTab);
            RuntimeDataBase.getInstance().setIndex(-1);
        } else if (RuntimeDataBase.getInstance().getIndex() == 1) {
            onClick(mineTab);
            RuntimeDataBase.getInstance().setIndex(-1);
        }
    }

    UserCenterPresenter presenter;

    @Override
    protected Presenter getPresenter() {
        if (presenter == null) {
            presenter = new UserCenterPresenter(this);
        }
        return presenter;
    }

    @Override
    protected void addViewAction() {
        homeTab.setOnClickListener(this);
        messageTab.setOnClickListener(this);
        mineTab.setOnClickListener(this);
        // These overlay views start with this activity as their listener, and its onClick ignores
        // their ids; showActivity replaces these listeners.
        activitiesDialog.setOnClickListener(this);
        closeActivityButton.setOnClickListener(this);
        activityImage.setOnClickListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Example: a press at t shows the toast and records t. Another press at t + 1500 ms
            // calls exitApp and finishes, while one at t + 2500 ms shows the toast again and
            // records the new time. The back event is consumed either way.
            if (System.currentTimeMillis() - lastBackPressMillis > 2000) {
                showToast(R.string.press_again_to_exit_the_program);
                lastBackPressMillis = System.currentTimeMillis();
            } else {
                AppContext.getInstance().exitApp();
                finish();
            }
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_main_home_page:
                if (selectedTabId != R.id.tv_main_home_page) {
                    updateTabSelection(R.id.tv_main_home_page);
                    switchFragment(R.id.tv_main_home_page);
                    selectedTabId = R.id.tv_main_home_page;
                }
                break;
            case R.id.tv_main_message:
                if (selectedTabId != R.id.tv_main_message) {
                    updateTabSelection(R.id.tv_main_message);
                    switchFragment(R.id.tv_main_message);
                    selectedTabId = R.id.tv_main_message;
                }
                break;
            case R.id.tv_main_mine:
                if (selectedTabId != R.id.tv_main_mine) {
                    updateTabSelection(R.id.tv_main_mine);
                    switchFragment(R.id.tv_main_mine);
                    selectedTabId = R.id.tv_main_mine;
                }
                break;
            default:
                break;
        }
    }

    /**
     * 设置点击的item为选中状态
     */
    private void updateTabSelection(int itemID) {
        // Clears all three before marking one, so exactly one tab is selected for a known id; an
        // unknown id leaves none selected.
        homeTab.setSelected(false);
        messageTab.setSelected(false);
        mineTab.setSelected(false);

        if (R.id.tv_main_home_page == itemID) {
            homeTab.setSelected(true);
        } else if (R.id.tv_main_message == itemID) {
            messageTab.setSelected(true);
        } else if (R.id.tv_main_mine == itemID) {
            mineTab.setSelected(true);
        }
    }

    /**
     * 切换Fragment
     */
    private void switchFragment(int itemId) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        // Hides every fragment created so far, then shows the target or adds it on first use, so
        // only one tab's fragment is visible.
        if (homeFragment != null) ft.hide(homeFragment);
        if (messageFragment != null) ft.hide(messageFragment);
        if (mineFragment != null) ft.hide(mineFragment);

        if (itemId == R.id.tv_main_home_page) {//首页
            if (homeFragment == null) {
                homeFragment = new HomeFragment();
                ft.add(R.id.main_container, homeFragment);
            } else {
                ft.show(homeFragment);
            }
        } else if (itemId == R.id.tv_main_message) {//消息
            if (messageFragment == null) {
                messageFragment = new MessageFragment();
                ft.add(R.id.main_container, messageFragment);
            } else {
                ft.show(messageFragment);
            }
        } else if (itemId == R.id.tv_main_mine) {//我的
            if (mineFragment == null) {
                mineFragment = new MineFragment();
                ft.add(R.id.main_container, mineFragment);
            } else {
                ft.show(mineFragment);
            }
        }
        // commitAllowingStateLoss does not throw if the activity state has already been saved, but
        // such a change can be lost if the activity is later restored.
        ft.commitAllowingStateLoss();
    }


    @Override
    public void showUser(UserP userP) {
        RuntimeDataBase.getInstance().setAuth_status(userP.getAuth_status());
    }

    @Override
    public void showHighAwardUsers() {

    }

    @Override
    public void showServicePhone(String phone) {

    }

    @Override
    public void showActivity(final ActivitiesB activities) {
        // An empty image URL hides the overlay; otherwise the overlay is shown and the image loads
        // into it.
        if (!TextUtils.isEmpty(activities.getImage_url())) {
            activitiesDialog.setVisibility(View.VISIBLE);
            imageLoader.displayImage(activities.getImage_url(), activityImage);
        } else {
            activitiesDialog.setVisibility(View.GONE);
        }

        // Tapping the image opens the activity URL with BaseUtils.openWeex and hides the overlay,
        // but does nothing when the URL is empty. The close button and a tap elsewhere on the
        // overlay only hide it.
        activityImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(activities.getUrl())) {
                    BaseUtils.openWeex(activities.getUrl());
                    activitiesDialog.setVisibility(View.GONE);
                }
            }
        });
        closeActivityButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activitiesDialog.setVisibility(View.GONE);
            }
        });
        activitiesDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activitiesDialog.setVisibility(View.GONE);
            }
        });
    }
}
