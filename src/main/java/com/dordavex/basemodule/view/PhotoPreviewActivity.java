/*
 * Shows a list of images full screen in a ViewPager, one page per ImageBean, with an optional
 * overlay layout on each page. initView reads the photos, the overlay and the start index from the
 * PhotoPreview extras. It builds each page in code and loads it with Glide from the first source
 * the bean has. The toolbar title tracks the page as position/count, updated on page changes and
 * from configToolbar; tapping an image closes the screen.
 */
package com.dordavex.basemodule.view;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dordavex.basemodule.R;
import com.dordavex.basemodule.base.BaseActivity;
import com.dordavex.basemodule.base.BasePresenter;
import com.dordavex.basemodule.base.CustomToolbar;
import com.dordavex.basemodule.model.ImageBean;

import java.util.ArrayList;

/**
 * 大图浏览：左右滑动，标题为"第几张/共几张"，点图关闭
 */
public class PhotoPreviewActivity extends BaseActivity<BasePresenter> {

    private ArrayList<ImageBean> mPhotos;
    private ViewPager mViewPager;

    @Override
    public int getContentView() {
        return R.layout.bm_a_photo_preview;
    }

    @Override
    protected void initView() {
        // A missing extra is replaced by an empty list, so the adapter and the title never see
        // null.
        mPhotos = getIntent().getParcelableArrayListExtra(PhotoPreview.EXTRA_PHOTOS);
        if (mPhotos == null) {
            mPhotos = new ArrayList<>();
        }
        // 0 means no overlay; a valid resource id is never 0.
        int waterMarkLayout = getIntent().getIntExtra(PhotoPreview.EXTRA_WATER_MARK_LAYOUT, 0);
        mViewPager = findViewById(R.id.vp_photos);
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mPhotos.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // Each page is a FrameLayout, so the overlay can be stacked above the image.
                FrameLayout page = new FrameLayout(container.getContext());
                ImageView iv = new ImageView(container.getContext());
                iv.setId(R.id.iv_photo);
                page.addView(iv, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                if (waterMarkLayout != 0) {
                    // attachToRoot true adds the overlay to page, after the image, so it is drawn
                    // on top.
                    LayoutInflater.from(container.getContext()).inflate(waterMarkLayout, page, true);
                }
                Glide.with(iv).load(source(mPhotos.get(position)))
                        .apply(new RequestOptions().fitCenter().placeholder(R.drawable.ic_rectangle_picture_loading)
                                .error(R.drawable.ic_rectangle_picture_error))
                        .into(iv);
                // Tapping the image closes the preview.
                iv.setOnClickListener(v -> finish());
                // The page view itself is the key object, which isViewFromObject compares by
                // identity and destroyItem removes.
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                refreshTitle(position);
            }
        });
        int current = getIntent().getIntExtra(PhotoPreview.EXTRA_CURRENT_ITEM, 0);
        // Clamps the start index: 5 with 3 photos opens the third page, and with no photos it
        // becomes 0. Moving to page 0 while already on 0 fires no onPageSelected, so the title
        // also relies on configToolbar.
        mViewPager.setCurrentItem(Math.max(0, Math.min(current, mPhotos.size() - 1)), false);
    }

    /**
     * 本地 Uri、本地路径、网络地址、资源图依次取第一个有的
     */
    private static Object source(ImageBean bean) {
        // The return type is Object because Glide's load accepts each of these source types.
        if (bean.getImageUri() != null) {
            return bean.getImageUri();
        }
        if (!TextUtils.isEmpty(bean.getLocalPath())) {
            return bean.getLocalPath();
        }
        if (!TextUtils.isEmpty(bean.getNetPath())) {
            return bean.getNetPath();
        }
        return bean.getResId();
    }

    @Override
    public void configToolbar(CustomToolbar toolbar) {
        // Reads mViewPager, so this needs initView to have run first.
        refreshTitle(mViewPager.getCurrentItem());
    }

    private void refreshTitle(int position) {
        // Counts from 1: page index 2 of 5 shows 3/5, and an empty list shows an empty title.
        mCustomToolbar.setTitle(mPhotos.isEmpty() ? "" : (position + 1) + "/" + mPhotos.size());
    }
}
