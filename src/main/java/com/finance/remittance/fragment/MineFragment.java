/*
 * Builds the "mine" screen: a header with the user's avatar, nickname, member level and three
 * commission amounts, an eight-cell function grid, and a rotating banner of other users.
 * onCreateView binds the views and asks the presenter for users and about data, and onStart asks
 * for user info again each time the fragment starts. The presenter fills the screen through the
 * showUser, showHighAwardUsers and showServicePhone callbacks. The banner is a ViewPager with a
 * near-endless page count, moved by a daemon Timer that posts SCROLL_MESSAGE to the fragment's
 * Handler. Its dots follow onPageSelected, and a drag by the user pauses auto-scroll until the
 * pager is idle again.
 */
package com.finance.remittance.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.baseproduct.controller.AppControllerHub;
import com.app.baseproduct.dialog.DialogManager;
import com.app.baseproduct.dialog2.LoadingFragment;
import com.app.baseproduct.form.PageForm;
import com.app.baseproduct.model.RuntimeDataBase;
import com.app.baseproduct.model.UserP;
import com.app.baseproduct.model.protocol.bean.ActivitiesB;
import com.app.baseproduct.utils.BaseUtils;
import com.app.baseproduct.views.CircleImageView;
import com.app.presenter.ImageLoader;
import com.app.presenter.Presenter;
import com.finance.remittance.R;
import com.finance.remittance.activity.AboutWeActivity;
import com.finance.remittance.activity.ApprenticeListActivity;
import com.finance.remittance.activity.IDAuthenticationActivity;
import com.finance.remittance.activity.OrderManagerActivity;
import com.finance.remittance.activity.PersonalActivity;
import com.finance.remittance.activity.PromotePosterActivity;
import com.finance.remittance.activity.RewardActivity;
import com.finance.remittance.activity.TotalMoneyActivity;
import com.finance.remittance.activity.WithDrawDetailActivity;
import com.finance.remittance.view.ActivitiesView;
import com.finance.remittance.presenter.UserCenterPresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MineFragment extends LoadingFragment implements ViewPager.OnPageChangeListener, ActivitiesView {

    /**
     * Used both as the Handler's message code and, in setupBanner, as the Timer's first delay and
     * period in milliseconds, so the banner steps about every 4.4 seconds (0x115C = 4444 ms).
     */
    public static final int SCROLL_MESSAGE = 0x115C;

    // 头部布局信息
    private LinearLayout headLayout; // 头部区域的布局
    /**
     * Created on first use in getPresenter. onCreateView and the click handlers call it with no
     * null check, so it has to exist before the view is created.
     */
    private UserCenterPresenter presenter;
    private CircleImageView avatarView; // 头像
    /**
     * Placeholder avatar shown while a header image loads or when the user has none.
     */
    private ImageLoader imageLoader;
    private TextView nicknameText; // 昵称
    private TextView totalCommissionText; // 总佣金
    private TextView withdrawedCommissionText; // 已提现金额
    private TextView commissionText; // 可提现佣金
    private TextView memberNameText; // 会员级别
    private TextView recommendCodeText; // 推荐码
    private RelativeLayout levelBgLayout; // 背景图
    private LinearLayout totalLayout; // 总佣金区域
    private LinearLayout haveWithdrawLayout; // 已提现布局
    private LinearLayout canWithdrawLayout; // 可提现布局

    /**
     * Last value passed to showUser, possibly null. The poster cell of the grid reads its auth
     * status and does nothing while it is null.
     */
    private UserP user;
    // 下方功能列表
    private GridView functionGrid;
    private FunctionAdapter functionAdapter;

    // 发展下级区域
    private ViewPager bannerPager;
    private ArrayList<View> pageViews;
    private BannerPagerAdapter bannerPagerAdapter;
    /**
     * Cleared while the user drags the pager and set again when the pager goes idle. The Handler
     * only advances the banner while it is true.
     */
    private boolean autoScroll = true;
    /**
     * Raw pager index, not a user index. Each timer tick increments it, and onPageSelected resyncs
     * it so a manual swipe is continued from the page the user left.
     */
    private int currentPosition = 0;
    private BannerTask bannerTask;
    private Timer timer;
    /**
     * One dot per user at the time setupBanner ran. While it is null or empty the Handler does not
     * scroll.
     */
    private ImageView[] dotViews;
    private ViewGroup dotContainer;
    /**
     * Set only by showServicePhone and read by grid cell 7.
     */
    private String customerServicePhone; // 客服电话

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's container adds the returned view itself.
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        imageLoader = new ImageLoader(R.drawable.icon_my_avatar);
        functionGrid = (GridView) view.findViewById(R.id.gv_function);
        // 头部区域分各个模块对应的信息数据控件
        headLayout = (LinearLayout) view.findViewById(R.id.liear_my_head);
        avatarView = (CircleImageView) view.findViewById(R.id.imageView_mine_head);
        nicknameText = (TextView) view.findViewById(R.id.txt_mine_nickname);
        totalCommissionText = (TextView) view.findViewById(R.id.txt_mine_total_commission_amount);
        withdrawedCommissionText = (TextView) view.findViewById(R.id.txt_mine_withdrawed_commission_amount);
        commissionText = (TextView) view.findViewById(R.id.txt_mine_commission_amount);
        memberNameText = (TextView) view.findViewById(R.id.txt_mine_membername);
        recommendCodeText = (TextView) view.findViewById(R.id.txt_mine_recommendcode);
        // 区分级别
        levelBgLayout = (RelativeLayout) view.findViewById(R.id.re_mine_level_bg);
        totalLayout = (LinearLayout) view.findViewById(R.id.linear_mine_total);
        haveWithdrawLayout = (LinearLayout) view.findViewById(R.id.linear_mine_have_withdraw);
        canWithdrawLayout = (LinearLayout) view.findViewById(R.id.linear_mine_can_withdraw);

        // These requests are made before the adapters below exist. Their results come back through
        // view callbacks such as showUser and showHighAwardUsers, which write to the views bound
        // above.
        presenter.loadUsers();
        presenter.loadAbout();

        functionAdapter = new FunctionAdapter(getActivity());

        functionGrid.setAdapter(functionAdapter);
        // 发展下级区域
        bannerPager = (ViewPager) view.findViewById(R.id.vp_my_bottom_data);

        // 底部的多个小圆点
        dotContainer = (ViewGroup) view.findViewById(R.id.viewGroup);

        // Keeps two pages on each side alive, so the neighbouring banner cards are not inflated
        // again on every step.
        bannerPager.setOffscreenPageLimit(2);

        bannerPager.setCurrentItem(0);

        // Registers this fragment, so onPageSelected keeps the dots in step and
        // onPageScrollStateChanged pauses auto-scroll.
        bannerPager.addOnPageChangeListener(this);

        return view;
    }


    @Override
    protected void addViewAction() {
        // initViewAction dereferences headLayout and the other bound views, so this hook must run
        // only after onCreateView has set them.
        super.addViewAction();
        initViewAction();
    }

    // 设置各区域的点击事件
    private void initViewAction() {
        headLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转到个人信息界面
                if (presenter.getUser() != null) {
                    PageForm pageForm = new PageForm();
                    pageForm.setDescription(presenter.getUser().getAvatar_url());
                    goTo(PersonalActivity.class, pageForm);
                }
            }
        });
        // 下面是点击跳转到相应的页面
        totalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageForm pageForm = new PageForm();
                // Type 2 goes to TotalMoneyActivity through PageForm for that screen to read.
                pageForm.setType(2);
                goTo(TotalMoneyActivity.class, pageForm);
            }
        });
        // 点击已提现，跳转到历史提现列表
        haveWithdrawLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goTo(WithDrawDetailActivity.class);
            }
        });
        // 可以提现
        canWithdrawLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goTo(RewardActivity.class);
            }
        });
        // 下面的功能listener
        functionGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions match the order of FunctionAdapter's icons and labels arrays, so
                // reordering either array means reordering these cases. Cell 2 opens the same
                // RewardActivity as the can-withdraw area of the header.
                switch (position) {
                    case 0:
                        BaseUtils.openWeex("url://m/users/apply_member");
                        break;
                    case 1:
                        // 团队管理
                        goTo(ApprenticeListActivity.class);
                        break;
                    case 2:
                        goTo(RewardActivity.class);
                        break;
                    case 3:
                        // 订单管理
                        goTo(OrderManagerActivity.class);
                        break;
                    case 4:
                        // 推广海报
                        if (user != null) {
                            if (user.getAuth_status() == 1) {
                                goTo(PromotePosterActivity.class);
                            } else {
                                goTo(IDAuthenticationActivity.class);
                            }
                        }
                        break;
                    case 5:
                        // 关于我们
                        goTo(AboutWeActivity.class);
                        break;
                    case 6:
                        // 帮助说明中的内容
                        AppControllerHub.getActions().openWeex("url://m/product_channels/help");
                        break;
                    case 7:
                        // 客服电话
                        if (!TextUtils.isEmpty(customerServicePhone)) {
                            DialogManager.getInstance().showBottomMenu(getActivity(), customerServicePhone, new DialogManager.SelectListener() {
                                @Override
                                public void onCancel(Object o) {

                                }

                                @Override
                                public void onSelect(Object o) {
                                    // The chosen item becomes a tel: URI. ACTION_DIAL only opens
                                    // the dialer with the number filled in and does not place the
                                    // call, so no call permission is needed.
                                    String phone = String.valueOf(o);
                                    Intent callIntent = new Intent(Intent.ACTION_DIAL);
                                    Uri data = Uri.parse("tel:" + phone);
                                    callIntent.setData(data);
                                    startActivity(callIntent);
                                }
                            });
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the header amounts refresh when the user comes back from the
        // withdraw or reward screens.
        presenter.loadUserInfo();
    }

    @Override
    protected Presenter getPresenter() {
        // Built once and reused, so the base class and this fragment share the same presenter.
        if (presenter == null) {
            presenter = new UserCenterPresenter(this);
        }
        return presenter;
    }

    // 展示当前用户的信息
    @Override
    public void showUser(UserP info) {
        // The field is stored even when info is null, but a null info leaves every header view as
        // it was.
        this.user = info;
        if (info != null) {
            // Copies the auth status into the RuntimeDataBase singleton, so code outside this
            // fragment can read it.
            RuntimeDataBase.getInstance().setAuth_status(info.getAuth_status());
            // 头像地址
            if (!TextUtils.isEmpty(info.getAvatar_url())) {
                imageLoader.displayImage(info.getAvatar_url(), avatarView, R.drawable.icon_my_avatar);
            } else {
                avatarView.setImageResource(R.drawable.icon_my_avatar);
            }
            if (!TextUtils.isEmpty(info.getNickname())) {
                nicknameText.setText(info.getNickname());
            } else {
                nicknameText.setText("");
            }
            // 设置会员的级别中文text
            if (!TextUtils.isEmpty(info.getMember_level_text())) {
                // There is no else branch, so an empty level text keeps whatever text the view
                // already shows.
                memberNameText.setText(info.getMember_level_text());
            }
            // 设置会员背景图片
            if (info.getMember_level() == 1) {
                levelBgLayout.setBackgroundResource(R.drawable.icon_my_top_general);
            } else if (info.getMember_level() == 2) {
                levelBgLayout.setBackgroundResource(R.drawable.icon_my_top_gold);
            } else if (info.getMember_level() == 3) {
                levelBgLayout.setBackgroundResource(R.drawable.icon_my_top_platinum);
            } else if (info.getMember_level() == 4) {
                levelBgLayout.setBackgroundResource(R.drawable.icon_my_top_diamond);
            }
            if (!TextUtils.isEmpty(info.getUid())) {
                // With no uid the recommend code line keeps its earlier text.
                recommendCodeText.setText("推荐码: " + info.getUid());
            }
            // 总共的佣金
            if (!TextUtils.isEmpty(info.getTotal_commission_amount()) && !info.getTotal_commission_amount().equals("0")) {
                totalCommissionText.setText(info.getTotal_commission_amount());
            } else {
                totalCommissionText.setText("0.00");
            }
            // 已提现的佣金
            if (!TextUtils.isEmpty(info.getWithdrawed_commission_amount()) && !info.getWithdrawed_commission_amount().equals("0")) {
                withdrawedCommissionText.setText(info.getWithdrawed_commission_amount());
            } else {
                withdrawedCommissionText.setText("0.00");
            }
            // 可以提现的金额
            if (!TextUtils.isEmpty(info.getCommission_amount()) && !info.getCommission_amount().equals("0")) {
                commissionText.setText(info.getCommission_amount());
            } else {
                commissionText.setText("0.00");
            }
        }
    }

    @Override
    public void showActivity(ActivitiesB activity) {

    }

    // 展示轮播图所需的数据
    @Override
    public void showHighAwardUsers() {
        // The banner reads its list from presenter.getUsers() rather than from a parameter.
        showBanners();
    }

    @Override
    public void showServicePhone(String phone) {
        if (!TextUtils.isEmpty(phone)) {
            // Empty values are ignored, so the last non-empty value stays as the customer
            // service phone.
            customerServicePhone = phone;
        }
    }

    // 展示下方的轮播图
    private void showBanners() {
        // The adapter and dots are created on the first call for each view. Later calls just
        // replace the list.
        if (bannerPagerAdapter == null || bannerPager.getAdapter() == null) {
            bannerPagerAdapter = new BannerPagerAdapter(getActivity(), presenter.getUsers());
            bannerPager.setAdapter(bannerPagerAdapter);
            setupBanner();
        } else {
            bannerPagerAdapter.setData(presenter.getUsers());
        }
    }

    // 8个模块的信息填充
    class FunctionAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater inflater;
        private int[] icons = {R.drawable.icon_my_member, R.drawable.icon_my_team,
                R.drawable.icon_my_award, R.drawable.icon_my_ordermanager, R.drawable.icon_my_generalize,
                R.drawable.icon_my_about, R.drawable.icon_my_help, R.drawable.icon_my_service};
        private String[] labels = {"申请会员", "团队管理", "奖励", "订单管理", "推广海报", "关于我们", "帮助说明", "客服"};

        public FunctionAdapter(Context context) {
            inflater = LayoutInflater.from(context);
            this.context = context;
        }

        @Override
        public int getCount() {
            return icons.length;
        }

        @Override
        public Object getItem(int position) {
            // Returns the drawable resource id of the cell.
            return icons[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FunctionHolder holder;
            // A new cell is inflated and tagged with its holder only when the grid has no recycled
            // view to reuse.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_my_grid, parent, false);
                holder = new FunctionHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (FunctionHolder) convertView.getTag();
            }
            holder.iconView.setImageResource(icons[position]);
            holder.nameText.setText(labels[position]);
            return convertView;
        }

        // 下方8个模块的viewholder
        class FunctionHolder {
            private ImageView iconView; // 图片
            private TextView nameText; // 文字

            public FunctionHolder(View view) {
                nameText = (TextView) view.findViewById(R.id.txt_name);
                iconView = (ImageView) view.findViewById(R.id.imageView_icon);
            }
        }
    }

    // 轮播图的数据--具体单个item
    class BannerPagerAdapter extends PagerAdapter {
        /**
         * Used for inflating each page. The adapter has its own ImageLoader with a different
         * default avatar than the header's.
         */
        private Context context;
        private List<UserP> users;
        private ImageLoader imageLoader;

        public BannerPagerAdapter(Context context, List<UserP> users) {
            this.context = context;
            imageLoader = new ImageLoader(R.mipmap.icon_avatar_default);
            this.users = users;
        }

        /**
         * Replaces the list and calls notifyDataSetChanged so the pager asks for pages again.
         */
        public void setData(List<UserP> data) {
            this.users = data;
            notifyDataSetChanged();
        }

        public List<UserP> getData() {
            return this.users;
        }

        @Override
        public int getCount() {
            // A near-endless page count lets the banner keep scrolling forward without jumping
            // back to page 0. The real item is chosen by modulo in instantiateItem(). An empty
            // list gives no pages.
            return users.size() == 0 ? 0 : Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Each page object is the inflated view itself, as returned by instantiateItem.
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated with no parent and added to the container at the end, since a PagerAdapter
            // has to add its page view itself.
            View view = LayoutInflater.from(context).inflate(R.layout.item_my_viewpager, null, false);
            TextView nickNameText = (TextView) view.findViewById(R.id.txt_vp_item_nickname);
            CircleImageView imageView = (CircleImageView) view.findViewById(R.id.imageView_vp_item_head);
            TextView levelText = (TextView) view.findViewById(R.id.txt_vp_item_level_text);
            TextView teamNumText = (TextView) view.findViewById(R.id.txt_vp_item_team_num);
            TextView teamMoneyText = (TextView) view.findViewById(R.id.txt_vp_item_team_money);
            RelativeLayout bgLayout = (RelativeLayout) view.findViewById(R.id.re_vp_item_level_bg);
            // 具体填充的值

            position = position % users.size();

            // Each page is a fresh inflate, so any field skipped here keeps the layout's default.
            if (!TextUtils.isEmpty(users.get(position).getAvatar_url())) {
                imageLoader.displayImage(users.get(position).getAvatar_url(), imageView);
            }
            if (!TextUtils.isEmpty(users.get(position).getNickname())) {
                nickNameText.setText(users.get(position).getNickname());
            }
            // 背景图片
            if (users.get(position).getMember_level() == 1) {
                bgLayout.setBackgroundResource(R.drawable.icon_my_top_general);
            } else if (users.get(position).getMember_level() == 2) {
                bgLayout.setBackgroundResource(R.drawable.icon_my_top_gold);
            } else if (users.get(position).getMember_level() == 3) {
                bgLayout.setBackgroundResource(R.drawable.icon_my_top_platinum);
            } else if (users.get(position).getMember_level() == 4) {
                bgLayout.setBackgroundResource(R.drawable.icon_my_top_diamond);
            }
            // 等级的文字
            if (!TextUtils.isEmpty(users.get(position).getMember_level_text())) {
                levelText.setText(users.get(position).getMember_level_text());
            }
            // 团队人数
            if (!TextUtils.isEmpty(users.get(position).getCustomer_num())) {
                // The count gets a people suffix and the amount below gets a yuan suffix, and both
                // are shown as raw server strings.
                teamNumText.setText(users.get(position).getCustomer_num() + "人");
            }
            // 团队奖励
            if (!TextUtils.isEmpty(users.get(position).getTeam_award_amount())) {
                teamMoneyText.setText(users.get(position).getTeam_award_amount() + "元");
            }
            container.addView(view);
            return view;
        }

    }

    // 定时发送轮播滚动消息
    class BannerTask extends TimerTask {
        @Override
        public void run() {
            handler.sendEmptyMessage(SCROLL_MESSAGE);
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SCROLL_MESSAGE:
                    // For example, if currentPosition is 10 the pager moves to page 11, and
                    // onPageSelected then confirms 11 and lights dot 11 % size.
                    if (dotViews != null && dotViews.length > 0 && autoScroll) {
                        currentPosition++;
                        bannerPager.setCurrentItem(currentPosition);
                    }
                    break;
            }
        }
    };

    // 高亮当前页对应的小圆点
    private void updateDots(int position) {
        // position is a user index already reduced by modulo, not a raw page index.
        if (dotViews != null) {
            for (int i = 0; i < dotViews.length; i++) {
                if (i == position) {
                    dotViews[i].setImageResource(R.drawable.icon_my_selected_circle);
                } else {
                    dotViews[i].setImageResource(R.drawable.icon_my_normal_circle);
                }
            }
        }
    }

    // 启动自动轮播并生成小圆点
    private void setupBanner() {
        // The previous task is cancelled so a rebuilt banner does not tick twice.
        if (bannerTask != null) {
            bannerTask.cancel();
        }
        dotContainer.removeAllViews();
        bannerTask = new BannerTask();
        // A daemon Timer, so its thread does not keep the process alive.
        timer = new Timer(true);
        timer.schedule(bannerTask, SCROLL_MESSAGE, SCROLL_MESSAGE);
        // The number of dots is fixed by the user list at this moment.
        int size = presenter.getUsers().size();
        dotViews = new ImageView[size];
        for (int i = 0; i < size; i++) {
            ImageView view = new ImageView(getContext());
            if (i == 0) {
                view.setImageResource(R.drawable.icon_my_selected_circle);
            } else {
                view.setImageResource(R.drawable.icon_my_normal_circle);
            }
            dotViews[i] = view;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // The margins are raw pixels, not dp.
            params.leftMargin = 6;
            params.rightMargin = 6;
            dotContainer.addView(view, params);
        }
        // Hands the list to the adapter again, which triggers notifyDataSetChanged after the dots
        // are built.
        bannerPagerAdapter.setData(presenter.getUsers());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the raw index, so the next timer tick continues from the page the user swiped to.
        currentPosition = position;
        // For example, page 8 with 3 users lights dot 2.
        updateDots(position % bannerPagerAdapter.getData().size());
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Settling leaves the flag as it is, so after a drag ends auto-scroll stays paused until
        // the pager is fully idle.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            autoScroll = true;
        } else if (ViewPager.SCROLL_STATE_DRAGGING == state) {
            autoScroll = false;
        }
    }

    @Override
    public void requestDataFinish() {
        // Hides the loading indicator after the base class has handled the end of the request.
        super.requestDataFinish();
        dismissLoading();
    }

    @Override
    public void onDestroyView() {
        // The rotation ends with the view. A new view gets its own adapter, dots and timer from
        // showBanners.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroyView();
    }
}
