/*
 * Shows a swipeable set of promotion posters with a thumbnail strip, and lets the user open the
 * current poster for sharing. Loading runs in two steps: onCreateContent asks SharePresenter for
 * the user's QR code data, showShareQRCode stores it and requests the posters, and showPoster
 * hands the poster list to both adapters. The pager pages read shareQrCode as they are built, and
 * this order makes it available first. The page listener keeps currentIndex up to date, and the
 * arrows and the share button read it. A page change updates the thumbnail highlight, and a
 * thumbnail tap moves the pager.
 */
package com.finance.remittance.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.baseproduct.activity.BaseActivity;
import com.app.baseproduct.form.DetailForm;
import com.app.baseproduct.model.protocol.PosterP;
import com.app.baseproduct.model.protocol.bean.PosterB;
import com.app.baseproduct.model.protocol.bean.ShareQRCodeB;
import com.app.baseproduct.views.CircleImageView;
import com.app.presenter.ImageLoader;
import com.app.presenter.Presenter;
import com.finance.remittance.R;
import com.finance.remittance.view.PosterView;
import com.finance.remittance.presenter.SharePresenter;

import java.util.ArrayList;
import java.util.List;

public class PromotePosterActivity extends BaseActivity implements PosterView {

    private ImageView          leftArrow;
    private ImageView          rightArrow;
    private ViewPager          viewPager;
    private RecyclerView       thumbnailList;
    private TextView           shareButton;
    /**
     * Index of the page shown, set only by onPageSelected; it stays 0 until the first page change.
     */
    private int                currentIndex;
    private SharePresenter     presenter;
    private ThumbnailAdapter   thumbnailAdapter;
    private ShareQRCodeB       shareQrCode;
    /**
     * After showPoster this is the same list object both adapters hold, so all three share one
     * poster order; it is null until posters arrive.
     */
    private List<PosterB>      posters;
    private PosterPagerAdapter pagerAdapter;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_promoteposter);
        super.onCreateContent(savedInstanceState);
        setTitle("专属海报");
        setBackBtn(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        leftArrow = (ImageView) findViewById(R.id.iv_arrow_left);
        rightArrow = (ImageView) findViewById(R.id.iv_arrow_right);
        viewPager = (ViewPager) findViewById(R.id.view_pager_poster);
        thumbnailList = (RecyclerView) findViewById(R.id.rv_poster);
        shareButton = (TextView) findViewById(R.id.tv_promote_poster);
        pagerAdapter = new PosterPagerAdapter(this);

        viewPager.setAdapter(pagerAdapter);
        thumbnailAdapter = new ThumbnailAdapter(this);
        thumbnailList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        thumbnailList.setAdapter(thumbnailAdapter);
        // Keeps the arrows, currentIndex and the thumbnail highlight in step with the pager; with
        // three posters, selecting position 2 grays the right arrow and position 0 grays the left.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

            @Override
            public void onPageSelected(int position) {
                PromotePosterActivity.this.currentIndex = position;
                if (position == 0) {
                    PromotePosterActivity.this.leftArrow.setImageResource(R.drawable.icon_poster_arrow_left_unclick);
                } else {
                    PromotePosterActivity.this.leftArrow.setImageResource(R.drawable.icon_poster_arrow_left);
                }
                // Before showPoster the list is null, so the right arrow keeps its layout image.
                if (posters != null) {
                    if (position == posters.size() - 1) {
                        PromotePosterActivity.this.rightArrow.setImageResource(R.drawable.icon_poster_arrow_right_unclick);
                    } else {
                        PromotePosterActivity.this.rightArrow.setImageResource(R.drawable.icon_poster_arrow_right);
                    }
                }
                if (thumbnailAdapter != null) thumbnailAdapter.setSelectedIndex(position);
            }

            @Override public void onPageScrollStateChanged(int state) { }
        });
        leftArrow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The bound keeps the pager from being asked for page -1; the move fires
                // onPageSelected, which updates currentIndex.
                if (currentIndex > 0) viewPager.setCurrentItem(currentIndex - 1, true);
            }
        });
        rightArrow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Stops at the last index, e.g. 2 of 3 posters; a null list means nothing has
                // loaded, so the tap does nothing.
                if (posters != null && currentIndex < posters.size() - 1) viewPager.setCurrentItem(currentIndex + 1, true);
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both loads must have finished with a poster. Before that the tap is ignored.
                if (null != shareQrCode && null != posters && !posters.isEmpty()) {
                    // Packs the current poster and the QR code data into DetailForm fields for
                    // PosterActivity: link carries the poster image URL, category the avatar URL,
                    // title the nickname, imageUrl the QR code URL and content the uid.
                    DetailForm form = new DetailForm();
                    form.link = posters.get(currentIndex).getIcon_url();
                    form.category = shareQrCode.getAvatar_url();
                    form.title = shareQrCode.getNickname();
                    form.imageUrl = shareQrCode.getQrcode_url();
                    form.content = shareQrCode.getUid();
                    goTo(PosterActivity.class, form);
                }
            }
        });
        // Starts the load chain; the presenter field is set only in getPresenter, so that method
        // must have run before this line.
        presenter.loadShareQrCode(2);
    }

    @Override
    protected Presenter getPresenter() {
        // Created on the first call and reused, so every call returns the same SharePresenter.
        if (null == presenter) presenter = new SharePresenter(this);
        return presenter;
    }

    @Override
    public void showPoster(PosterP p) {
        posters = p.getPosters();
        // With a single poster no page change can fire, so both arrows are grayed here instead of
        // in onPageSelected.
        if (posters.size() == 1) {
            rightArrow.setImageResource(R.drawable.icon_poster_arrow_right_unclick);
            leftArrow.setImageResource(R.drawable.icon_poster_arrow_left_unclick);
        }
        // Both adapters take the same list and refresh; pages built from it read shareQrCode,
        // which showShareQRCode set before it requested posters.
        if (pagerAdapter != null) pagerAdapter.setPosters(posters);
        if (thumbnailAdapter != null) thumbnailAdapter.setPosters(posters);
    }

    @Override
    public void showShareQRCode(ShareQRCodeB shareQrCode) {
        this.shareQrCode = shareQrCode;
        // posters are requested only once the QR code data is available
        presenter.loadPoster();
    }

    /**
     * Builds one full poster page per entry, combining the poster image with the avatar, QR code,
     * nickname and uid from shareQrCode.
     */
    class PosterPagerAdapter extends PagerAdapter {

        private Context         context;
        private List<PosterB>   posters;
        private ImageLoader     imageLoader;

        public PosterPagerAdapter(Context context) {
            this.context = context;
            imageLoader = new ImageLoader(-1);
            // Starts with an empty list, so getCount returns 0 before posters load instead of
            // failing on null.
            posters = new ArrayList<>();
        }

        private void setPosters(List<PosterB> posters) {
            this.posters = posters;
            this.notifyDataSetChanged();
        }

        @Override public int getCount() { return posters.size(); }

        /**
         * instantiateItem returns the inflated page view as its key, so an identity comparison
         * matches a page to its view.
         */
        @Override public boolean isViewFromObject(View view, Object object) { return (view == object); }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_poster_vp_list, container, false);
            ImageView posterBackground = (ImageView) view.findViewById(R.id.iv_poster_background);
            CircleImageView userIcon = (CircleImageView) view.findViewById(R.id.iv_poster_user_icon);
            ImageView qrCode = (ImageView) view.findViewById(R.id.iv_poster_qr_code);
            TextView nameText = (TextView) view.findViewById(R.id.tv_poster_name);
            TextView recommendCodeText = (TextView) view.findViewById(R.id.tv_poster_recommend_code);
            // Each image is loaded only when its URL is non-empty, so the layout's default image
            // stays otherwise; the recommend-code line is always written.
            if (!TextUtils.isEmpty(posters.get(position).getIcon_url()))
                imageLoader.displayImage(posters.get(position).getIcon_url(), posterBackground);
            if (!TextUtils.isEmpty(shareQrCode.getAvatar_url()))
                imageLoader.displayImage(shareQrCode.getAvatar_url(), userIcon);
            if (!TextUtils.isEmpty(shareQrCode.getQrcode_url()))
                imageLoader.displayImage(shareQrCode.getQrcode_url(), qrCode);
            if (!TextUtils.isEmpty(shareQrCode.getNickname()))
                nameText.setText(shareQrCode.getNickname());
            recommendCodeText.setText("推荐码：" + shareQrCode.getUid());
            container.addView(view);
            return view;
        }
    }

    /**
     * Horizontal strip of poster thumbnails in which the selected item gets a highlight
     * background.
     */
    class ThumbnailAdapter extends RecyclerView.Adapter {

        private Context         context;
        private List<PosterB>   posters;
        private ImageLoader     imageLoader;
        /**
         * Position of the highlighted thumbnail; it matches the pager's first page until a page
         * change arrives.
         */
        private int             selectedIndex = 0;

        public ThumbnailAdapter(Context context) {
            this.context = context;
            posters = new ArrayList<>();
            imageLoader = new ImageLoader(-1);
        }

        private void setPosters(List<PosterB> posters) {
            this.posters = posters;
            this.notifyDataSetChanged();
        }

        private void setSelectedIndex(int selectedIndex) {
            this.selectedIndex = selectedIndex;
            // Rebinds every item, so the old highlight is cleared and the new one drawn.
            this.notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_poster_list, parent, false);
            return new ThumbnailHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            ThumbnailHolder thumbnailHolder = (ThumbnailHolder) holder;
            imageLoader.loadImage(posters.get(position).getIcon_url(), thumbnailHolder.posterImage);
            thumbnailHolder.posterImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Moving the pager fires onPageSelected, which updates currentIndex and the
                    // arrows; the direct setSelectedIndex call also covers a tap on the thumbnail
                    // already shown, where no page change fires.
                    viewPager.setCurrentItem(position);
                    setSelectedIndex(position);
                }
            });
            // Bound views are reused, so every unselected item has its background reset to null
            // and keeps no highlight from an earlier bind.
            if (position == selectedIndex)
                thumbnailHolder.itemContainer.setBackground(context.getResources().getDrawable(R.drawable.shape_poster_background));
            else thumbnailHolder.itemContainer.setBackground( null);
        }

        @Override public int getItemCount() { return posters.size(); }

        class ThumbnailHolder extends RecyclerView.ViewHolder {

            private ImageView       posterImage;
            private FrameLayout     itemContainer;

            public ThumbnailHolder(View itemView) {
                super(itemView);
                posterImage = (ImageView) itemView.findViewById(R.id.iv_poster);
                itemContainer = (FrameLayout) itemView.findViewById(R.id.fl_poster_item);
            }
        }
    }
}
