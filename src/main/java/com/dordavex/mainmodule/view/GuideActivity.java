/*
 * Pages through three full-screen guide images in a ViewPager and shows a start button only on the
 * last page. Button clicks come through RxBinding, are held as a disposable, and ask
 * WelcomePresenter to go to the login or main screen. It implements the welcome view so it can
 * share that presenter, but leaves refreshUI and requestFail empty.
 */
package com.dordavex.mainmodule.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dordavex.basemodule.base.BaseActivity;
import com.dordavex.basemodule.base.CustomToolbar;
import com.dordavex.basemodule.model.app_model.WelcomeModel;
import com.dordavex.mainmodule.R;
import com.dordavex.mainmodule.contract.WelcomeContract;
import com.dordavex.mainmodule.presenter.WelcomePresenter;
import com.jakewharton.rxbinding3.view.RxView;

/**
 * 首次启动的引导页，看完后与欢迎页一样进入登录或首页
 */
public class GuideActivity extends BaseActivity<WelcomePresenter> implements WelcomeContract.View {

    /**
     * Page order and count come only from this array; adding an entry extends the pager and moves
     * the start button to the new last page.
     */
    private static final int[] PAGES = {R.drawable.guide_1, R.drawable.guide_2, R.drawable.guide_3};

    private ViewPager vp_guide;

    private View btn_start;

    @Override
    public int getContentView() {
        return R.layout.activity_guide;
    }

    @Override
    protected void initView() {
        vp_guide = findViewById(R.id.vp_guide);
        btn_start = findViewById(R.id.btn_start);
        // The click handler set up in initEvent calls this presenter.
        mPresenter = new WelcomePresenter(this);
        vp_guide.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return PAGES.length;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Each page is its own key, because instantiateItem returns the ImageView it adds.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView page = new ImageView(container.getContext());
                page.setScaleType(ImageView.ScaleType.CENTER_CROP);
                page.setImageResource(PAGES[position]);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Removes a page the pager drops from its cache; instantiateItem builds it again
                // when it is needed.
                container.removeView((View) object);
            }
        });
    }

    @Override
    public void configToolbar(CustomToolbar toolbar) {
        toolbar.setToolbarVisible(false);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        vp_guide.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Only the last index shows the button, which is 2 for three pages. The listener
                // fires only on page changes, so the button's first state comes from the layout.
                btn_start.setVisibility(position == PAGES.length - 1 ? View.VISIBLE : View.GONE);
            }
        });
        // The subscription is kept through addDisposable rather than left untracked.
        addDisposable(RxView.clicks(btn_start).subscribe(o -> mPresenter.gotoLoginOrMain()));
    }

    @Override
    public void refreshUI(WelcomeModel model) {
    }

    @Override
    public void requestFail() {
    }
}
