/*
 * Shows a three-page swipeable introduction and, from its last page, leads on to the login screen.
 * onCreateContent builds one full-screen image per page into pageViews, and LauncherPageAdapter
 * hands those same view objects to the ViewPager rather than inflating new ones. The page listener
 * reveals the continue text only on the final page. Tapping that text asks SplashPresenter to
 * record the first launch, opens LoginActivity and closes this screen.
 */
package com.finance.remittance.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.EdgeEffectCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.baseproduct.activity.BaseActivity;
import com.app.presenter.Presenter;
import com.finance.remittance.R;
import com.finance.remittance.view.SplashView;
import com.finance.remittance.presenter.SplashPresenter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * APP首次引导页面
 */
public class FirstLauncherActivity extends BaseActivity implements SplashView{

    private ViewPager viewPager;
    private TextView gotoMainText;
    private final int pageCount = 3;
    /**
     * Built once in onCreateContent and reused by the adapter for the activity's whole life; the
     * adapter's count comes from this list, not from pageCount.
     */
    private List<View> pageViews = new ArrayList<>();

    // ViewPager edge effects, read through reflection
    private EdgeEffectCompat leftEdge;
    private EdgeEffectCompat rightEdge;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_firstlauncher);
        super.onCreateContent(savedInstanceState);

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        gotoMainText = (TextView) findViewById(R.id.tv_goto_main);

        // If either field lookup or a cast fails, the exception is printed, both edge fields stay
        // null, and setup carries on.
        try {
            Field leftEdgeField = viewPager.getClass().getDeclaredField("mLeftEdge");
            Field rightEdgeField = viewPager.getClass().getDeclaredField("mRightEdge");

            if (leftEdgeField != null && rightEdgeField != null) {
                leftEdgeField.setAccessible(true);
                rightEdgeField.setAccessible(true);
                leftEdge = (EdgeEffectCompat) leftEdgeField.get(viewPager);
                rightEdge = (EdgeEffectCompat) rightEdgeField.get(viewPager);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each pass makes a full-screen CENTER_CROP image, so the artwork fills the page by
        // cropping; indexes 0, 1 and 2 get the first, second and third backgrounds.
        for ( int i = 0; i < pageCount; i ++ ) {
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (i == 0) {
                imageView.setImageResource(R.drawable.bg_launcher_one);
                pageViews.add(imageView);
            } else if (i == 1) {
                imageView.setImageResource(R.drawable.bg_launcher_two);
                pageViews.add(imageView);
            } else if (i == 2) {
                imageView.setImageResource(R.drawable.bg_launcher_three);
                pageViews.add(imageView);
            }
        }

        viewPager.setAdapter(new LauncherPageAdapter());
        // With three pages, a limit of 2 keeps every page attached from any position, so paging
        // never removes a prebuilt image view.
        viewPager.setOffscreenPageLimit(2);
        viewPager.addOnPageChangeListener(pageChangeListener);
        viewPager.setCurrentItem(0);
    }

    @Override
    protected void addViewAction() {
        gotoMainText.setOnClickListener(gotoMainClickListener);
    }

    private View.OnClickListener gotoMainClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_goto_main:
                    // Records the first launch before leaving, and finish keeps this screen out of
                    // the back stack.
                    presenter.markFirstLaunch();
                    goTo(LoginActivity.class);
                    finish();
                    break;
            }
        }
    };

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Uses INVISIBLE rather than GONE, so the text keeps its layout space and nothing
            // shifts when it appears on page index 2.
            if (position == pageCount - 1) {
                gotoMainText.setVisibility(View.VISIBLE);
            } else {
                gotoMainText.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    @Override
    public Presenter getPresenter() {
        return ensurePresenter();
    }

    /**
     * 绑定P
     */
    public SplashPresenter ensurePresenter() {
        if (presenter == null) {
            presenter = new SplashPresenter(this);
        }
        return presenter;
    }
    private SplashPresenter presenter;

    /**
     * instantiateItem attaches the prebuilt view and returns that view as the page key, which is
     * why isViewFromObject is an identity check.
     */
    public class LauncherPageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            if (position < pageViews.size()) {
                ((ViewPager) container).removeView(pageViews.get(position));
            }
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(pageViews.get(position));
            return pageViews.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as changed when the adapter is
            // notified, so the pages are instantiated again.
            return POSITION_NONE;
        }
    }

}
