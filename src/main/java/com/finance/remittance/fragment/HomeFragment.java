/*
 * Builds the home screen: a pull-to-refresh scroll view whose header holds an auto-rotating banner
 * pager, a hot-info marquee, featured loan and credit-card lists and shortcut buttons.
 * onCreateView sets up the header, then asks HomePresenter for banners, products and hot info, and
 * pull-down repeats those three requests. Results return through the show methods, and each
 * product response also triggers a credit-card load. Banner rotation is state shared by a Timer
 * thread, a Handler and the pager listener: the timer posts a message every DELAY_MS, the handler
 * advances currentBanner while autoPlay is true, and a user drag switches autoPlay off until the
 * pager is idle again.
 */
package com.finance.remittance.fragment;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.app.baseproduct.controller.AppControllerHub;
import com.app.baseproduct.dialog2.LoadingFragment;
import com.app.baseproduct.form.PageForm;
import com.app.baseproduct.marquee.SimpleMF;
import com.app.baseproduct.marquee.SimpleMarqueeView;
import com.app.baseproduct.model.RuntimeDataBase;
import com.app.baseproduct.model.protocol.HotInfoP;
import com.app.baseproduct.model.protocol.LoanProductP;
import com.app.baseproduct.model.protocol.bean.BannerB;
import com.app.baseproduct.model.protocol.bean.HotInfoB;
import com.app.baseproduct.utils.BaseUtils;
import com.app.baseproduct.views.NoScrollListView;
import com.app.presenter.ImageLoader;
import com.app.presenter.Presenter;
import com.app.image.transform.CornerType;
import com.finance.remittance.R;
import com.finance.remittance.activity.AllLoanActivity;
import com.finance.remittance.activity.IDAuthenticationActivity;
import com.finance.remittance.activity.ShareActivity;
import com.finance.remittance.adapter.CreditCardAdapter;
import com.finance.remittance.adapter.LoanAdapter;
import com.finance.remittance.view.HomeView;
import com.finance.remittance.presenter.HomePresenter;
import com.finance.remittance.transform.ScalePageTransformer;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HomeFragment extends LoadingFragment implements ViewPager.OnPageChangeListener,HomeView {
    private HomePresenter presenter;
    PullToRefreshScrollView scrollView;
    private ImageLoader imageLoader;
    private ViewPager bannerPager;
    private BannerAdapter bannerAdapter;
    private BannerTask bannerTask;
    private Timer timer;
    private LoanAdapter loanAdapter;
    private NoScrollListView loanList;
    private NoScrollListView creditCardList;
    private CreditCardAdapter creditCardAdapter;
    private SimpleMarqueeView<Spanned> hotInfoView;
    private TextView hotInfoTitle;
    private List<String> titles;
    /**
     * Serves both as the rotation period in milliseconds and as the Message what code that
     * BannerTask sends and the handler matches.
     */
    public static final int DELAY_MS = 5 * 1000;
    /**
     * Cleared while the user drags the pager and set again once it comes to rest; the handler
     * skips its step while it is false.
     */
    private boolean autoPlay = true;
    /**
     * Virtual page index into the 2000-page banner adapter, kept in step with the pager by
     * onPageSelected and advanced by the handler.
     */
    private int currentBanner = 0;

    public HomeFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        setRootView(view);
        setTitle("示例应用");
        scrollView = (PullToRefreshScrollView) findViewById(R.id.scroll_view_main_list);
        TextView oneKeyText = (TextView) findViewById(R.id.tv_one_key_agency);
        // Only pulling from the start is enabled, so the empty pull-up callback below is not
        // reached by a gesture.
        scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // initHeader adds its header to scrollView and creates the adapters the show methods write
        // into, so it must run after scrollView is found and before the presenter requests below.
        initHeader();
        presenter.loadBanners();//加载轮播图数据
        presenter.loadProducts(true);//加载商品列表
        presenter.loadHotInfo();//加载热点信息
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                presenter.loadBanners();//加载轮播图数据
                presenter.loadProducts(true);//加载商品列表
                presenter.loadHotInfo();//加载热点信息

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
            }
        });
        oneKeyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same auth check as the list screens: status 1 opens ShareActivity with type 1
                // and count 0, and any other status opens IDAuthenticationActivity.
                if (RuntimeDataBase.getInstance().getAuth_status() == 1) {
                    PageForm form = new PageForm();
                    form.type = 1;
                    form.count = 0;
                    goToWithForm(ShareActivity.class, form);
                } else {
                    goTo(IDAuthenticationActivity.class);
                }
            }
        });
        return view;
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        // Stops the refresh indicator begun by a pull-down once a request has finished.
        scrollView.onRefreshComplete();
    }

    @Override
    public void onDestroyView() {
        // The rotation ends with the view. A new view loads the banners and starts it again.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The marquee stops while the fragment is hidden and restarts when it is shown again; the
        // banner timer is not touched here.
        if (hidden) {
            hotInfoView.stopFlipping();
        } else {
            hotInfoView.startFlipping();
        }
    }

    /**
     * 初始化头部视图
     */
    private void initHeader() {
        // Inflated with no parent, so the layout params on the header's root element are not
        // applied when it is handed to scrollView.addView below.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.head_view_main_layout, null);
        TextView loanBtn = (TextView) view.findViewById(R.id.tv_main_loan);
        TextView recruitBtn = (TextView) view.findViewById(R.id.tv_main_recruit);
        TextView applyMemberBtn = (TextView) view.findViewById(R.id.tv_main_apply_member);
        TextView creditCardBtn = (TextView) view.findViewById(R.id.tv_main_credit_card);
        TextView loanMoreBtn = (TextView) view.findViewById(R.id.tv_all_loan);
        TextView creditCardMoreBtn = (TextView) view.findViewById(R.id.tv_all_credit_card);
        ImageView rankingList = (ImageView) view.findViewById(R.id.iv_ranking_list);
        TextView educationBtn = (TextView) view.findViewById(R.id.tv_main_other);
        hotInfoView = (SimpleMarqueeView) view.findViewById(R.id.marquee_hot_info);
        loanList = (NoScrollListView) view.findViewById(R.id.scroll_view_hot_loan_list);
        creditCardList = (NoScrollListView) view.findViewById(R.id.scroll_view_hot_credit_card_list);
        // Keeps the lists inside the scroll view from taking focus when their data arrives, which
        // could otherwise scroll the page to them.
        loanList.setFocusable(false);
        creditCardList.setFocusable(false);
        scrollView.addView(view);
        loanAdapter = new LoanAdapter(getContext());
        loanList.setAdapter(loanAdapter);
        creditCardAdapter = new CreditCardAdapter(getContext());
        creditCardList.setAdapter(creditCardAdapter);
        bannerPager = (ViewPager) view.findViewById(R.id.vp_main);
        // A 40-pixel gap between pages; with three pages kept built on each side, neighbouring
        // banners already exist as the scale transformer slides them in.
        bannerPager.setPageMargin(40);
        bannerPager.setOffscreenPageLimit(3);
        bannerPager.setCurrentItem(0);
        bannerAdapter = new BannerAdapter(getActivity());
        bannerPager.setAdapter(bannerAdapter);
        bannerPager.setPageTransformer(true, new ScalePageTransformer());
        bannerPager.addOnPageChangeListener(this);
        // Both the loan shortcut and its "more" link open AllLoanActivity with type 0, while the
        // two credit-card links below pass type 1.
        loanBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageForm form = new PageForm();
                form.type = 0;
                goToWithForm(AllLoanActivity.class, form);
            }
        });
        loanMoreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageForm form = new PageForm();
                form.type = 0;
                goToWithForm(AllLoanActivity.class, form);
            }
        });
        creditCardBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageForm form = new PageForm();
                form.type = 1;
                goToWithForm(AllLoanActivity.class, form);
            }
        });
        creditCardMoreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageForm form = new PageForm();
                form.type = 1;
                goToWithForm(AllLoanActivity.class, form);
            }
        });

        // The recruit button goes through AppControllerHub's actions, while the member and ranking
        // buttons use BaseUtils.openWeex.
        recruitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppControllerHub.getActions().openWeex("url://m/users/apprentice");
            }
        });
        applyMemberBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseUtils.openWeex("url://m/users/apply_member");
            }
        });
        rankingList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseUtils.openWeex("url://m/users/rank");
            }
        });

    }

    @Override
    protected void addViewAction() {
        super.addViewAction();
    }

    @Override
    protected Presenter getPresenter() {
        if (presenter == null) {
            presenter = new HomePresenter(this);
        }
        return presenter;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
       // Keeps currentBanner equal to the shown page after a manual swipe, so the next timed step
       // continues from there instead of jumping back.
       currentBanner = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // SCROLL_STATE_SETTLING changes nothing, so after a drag autoPlay stays false until the
        // pager reaches idle.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            autoPlay = true;
        } else if (ViewPager.SCROLL_STATE_DRAGGING == state) {
            autoPlay = false;
        }
    }

    /**
     * 广告轮播图适配器
     */
    class BannerAdapter extends PagerAdapter {
        /**
         * Starts as an empty list so getCount reports 0 before any banners arrive; setBanners
         * swaps in the presenter's list.
         */
        private List<BannerB> banners = new ArrayList<>();
        /**
         * One listener shared by every page; it reads the BannerB stored as the view tag in
         * instantiateItem and opens its URL, after BaseUtils.normalizeUrl, only when the URL is
         * not empty.
         */
        private View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BannerB banner = (BannerB) v.getTag();
                if (!TextUtils.isEmpty(banner.getUrl())) {
                    String url = BaseUtils.normalizeUrl(banner.getUrl());
                    AppControllerHub.getActions().openWeex(url);
                }
            }
        };
        private Context context;
        private ImageLoader imageLoader;

        public BannerAdapter(Context context) {
            this.context = context;
            imageLoader = new ImageLoader(R.drawable.icon_login_logoname);
        }

        public void setBanners(List<BannerB> banners) {
            this.banners = banners;
            notifyDataSetChanged();
        }

        public List<BannerB> getBanners() {
            return presenter.getBanners();
        }

        @Override
        public int getCount() {
            // An empty list gives 0 pages; otherwise the pager gets 2000 virtual pages that
            // instantiateItem maps back onto the real banners, so swiping can go on in either
            // direction. Example: with 3 banners, page 301 shows banner 301 % 3 = 1.
            return banners != null && banners.size() == 0 ? 0 : 2000;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Pages already built are built again on setBanners, so they show the new banners.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = null;
            if (banners != null) {
                // Wraps the virtual position onto the real list; startBannerRotation starts at
                // size * 100, e.g. 300 for 3 banners, which maps to banner 0 and leaves room to
                // swipe backwards.
                int index = position % banners.size();
                imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                // A banner with an empty image URL gets no image request; loaded images have all
                // four corners rounded by 4 dp.
                if (!TextUtils.isEmpty(banners.get(index).getImage_url())) {
                    imageLoader.displayImage(banners.get(index).getImage_url(), imageView,
                            BaseUtils.dpToPx(context, 4.0F), CornerType.ALL, null);
                }
                // The tag carries the banner itself to clickListener, so a click needs no position
                // lookup.
                imageView.setTag(banners.get(index));
                imageView.setOnClickListener(clickListener);
                container.addView(imageView);
            }
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages are never reused: each removed view is dropped, and instantiateItem builds a
            // fresh one when the page comes back.
            container.removeView((View) object);
        }
    }
    /**
     * The no-argument Handler constructor binds it to the Looper of the thread that builds the
     * fragment; BannerTask runs on the Timer thread and only posts here, so the pager is changed
     * on that Looper's thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DELAY_MS:
                   if (autoPlay) {
                       // Moves one virtual page on; the modulo in instantiateItem turns this into
                       // the next real banner, wrapping from the last one to the first.
                       ++currentBanner;
                       bannerPager.setCurrentItem(currentBanner);
                   }
                    break;
            }
        }
    };

    class BannerTask extends TimerTask {

        @Override
        public void run() {
            // Runs on the Timer's background thread, so it touches no views and only sends the
            // message.
            handler.sendEmptyMessage(DELAY_MS);
        }
    }

    private void startBannerRotation() {
        // Cancels the earlier task and its timer thread so a second banner load does not add a
        // second rotation.
        if (bannerTask != null) {
            bannerTask.cancel();
            timer.cancel();
        }
        bannerTask = new BannerTask();
        // A daemon timer, so it does not keep the process alive; the first tick comes after
        // DELAY_MS, then one every DELAY_MS.
        timer = new Timer(true);
        timer.schedule(bannerTask, DELAY_MS, DELAY_MS);
        // Banners are set before the jump so the pager already has its 2000 pages when
        // currentBanner is applied.
        bannerAdapter.setBanners(presenter.getBanners());
        // Starts in the middle of the virtual range; e.g. 3 banners give 300 and 5 give 500, and
        // both map to banner 0.
        currentBanner = presenter.getBanners().size() * 100;
        bannerPager.setCurrentItem(currentBanner);

    }

    @Override
    public void showBanners(List<BannerB> banners) {
        // The list argument only decides whether rotation starts; startBannerRotation reads the
        // banners from presenter.getBanners().
        if (banners != null) {
            startBannerRotation();
        }
    }

    @Override
    public void showFeaturedProduct(LoanProductP loanProductP) {
        if (loanAdapter != null) {
            if (loanProductP.getProducts() != null) {
                // Page 1 replaces the featured loans and later pages append; a null product list
                // leaves the adapter as it is.
                if (loanProductP.getCurrent_page() == 1) {
                    loanAdapter.setProducts(loanProductP.getProducts());
                } else {
                    loanAdapter.addProducts(loanProductP.getProducts());
                }
            }
        }
        // Runs after every product response, even one with no products, so each product load or
        // pull-down also reloads the featured credit cards with the true flag.
        presenter.loadCreditCards(true);
    }

    @Override
    public void showFeaturedCreditCards(LoanProductP loanProductP) {
        // creditCardAdapter exists from initHeader onward, which runs before any load is
        // requested. Page 1 replaces the cards and later pages append.
        if (loanProductP.getCredit_cards() != null) {
            if (loanProductP.getCurrent_page() == 1) {
                creditCardAdapter.setProducts(loanProductP.getCredit_cards());
            } else {
                creditCardAdapter.addProducts(loanProductP.getCredit_cards());
            }
        }
    }

    @Override
    public void showHotInfo(HotInfoP hotInfoP) {
        List<HotInfoB> infos = hotInfoP.getHistories();
        List<Spanned> titles = new ArrayList<>();
        String html;

        for (int i = 0; i < infos.size(); i++) {
            // Each entry becomes one HTML line: the nickname after a prefix, the amount in red
            // between fixed text, two non-breaking spaces, then the time text.
            html = "用户" + infos.get(i).getNickname() + "<font color = '" + "#FF1A1A" +"'>" + "获得佣金" + infos.get(i).getAmount() + "元" + "</font>" + "&nbsp;&nbsp;" + infos.get(i).getTime_at_text();
            // From API 24 the two-argument fromHtml is used with FROM_HTML_MODE_LEGACY; older
            // devices have only the one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                titles.add(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY));
            } else {
                titles.add(Html.fromHtml(html));
            }
        }
        // An empty history leaves the marquee showing whatever it had before.
        if (titles.size() > 0) {
            showMarquee(titles);
        }
    }

    /**
     * 滚动热点信息
     */
    private void showMarquee(List<Spanned> titles) {
        // Each call hands the view a fresh factory holding only the new titles, then starts
        // flipping.
        SimpleMF<Spanned> marqueeFactory = new SimpleMF<Spanned>(getContext());
        marqueeFactory.setData(titles);
        hotInfoView.setMarqueeFactory(marqueeFactory);
        hotInfoView.startFlipping();
    }
}
