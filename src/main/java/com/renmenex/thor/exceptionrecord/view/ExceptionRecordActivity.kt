/*
 * Shows one screen of exception records split into five tabs, each an ExceptionRecordListFragment
 * filtered by a status from ExceptionRecordListFromEnum. initView creates the presenter and then
 * builds the tabs, and that is when the lazy fragment list is first read. Every fragment gets the
 * same "id" extra from the launching intent. The one mutable field, mSelectTabPosition, tracks
 * which tab title is currently drawn at the larger size.
 */
package com.renmenex.thor.exceptionrecord.view

import android.graphics.Color
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Route
import com.renmenex.thor.exceptionrecord.R
import com.renmenex.thor.exceptionrecord.contract.ExceptionRecordContract
import com.renmenex.thor.exceptionrecord.presenter.ExceptionRecordPresenter
import com.dordavex.basemodule.adapter.TabPagerAdapter
import com.dordavex.basemodule.base.BaseActivity
import com.dordavex.basemodule.base.CustomToolbar
import com.dordavex.basemodule.constants.ExceptionRecordListFromEnum
import kotlinx.android.synthetic.main.erm_a_exception_record.*

@Route(path = "/erm/ExceptionRecordActivity")
class ExceptionRecordActivity : BaseActivity<ExceptionRecordPresenter>(), ExceptionRecordContract.View {

    // Five titles, one for each fragment in mFragmentList and in the same order, because both are
    // handed to the same adapter.
    private val mTitle by lazy {
        arrayOf("全部", "待处理", "处理中", "已处理", "已撤回")
    }
    // Built on first access, which happens in initTab. If the "id" extra is missing, the first
    // newInstance call throws IllegalArgumentException, so the screen fails while it is being set
    // up.
    private val mFragmentList by lazy {
        mutableListOf(
            ExceptionRecordListFragment.newInstance(ExceptionRecordListFromEnum.ALL, intent.getStringExtra("id")
                ?: throw IllegalArgumentException("ExceptionRecordActivity未传递参数id")),
            ExceptionRecordListFragment.newInstance(ExceptionRecordListFromEnum.TO_BE_PROCESSED, intent.getStringExtra("id")
                ?: throw IllegalArgumentException("ExceptionRecordActivity未传递参数id")),
            ExceptionRecordListFragment.newInstance(ExceptionRecordListFromEnum.PROCESSING, intent.getStringExtra("id")
                ?: throw IllegalArgumentException("ExceptionRecordActivity未传递参数id")),
            ExceptionRecordListFragment.newInstance(ExceptionRecordListFromEnum.PROCESSED, intent.getStringExtra("id")
                ?: throw IllegalArgumentException("ExceptionRecordActivity未传递参数id")),
            ExceptionRecordListFragment.newInstance(ExceptionRecordListFromEnum.WITHDRAWN, intent.getStringExtra("id")
                ?: throw IllegalArgumentException("ExceptionRecordActivity未传递参数id")),
        )
    }
    // Starts at 0 to match the first tab, which initTab enlarges by hand.
    private var mSelectTabPosition = 0
    // with receives a nullable toolbar, so each call goes through this?. and a null toolbar is
    // left unstyled.
    override fun configToolbar(rToolbar: CustomToolbar?) {
        with(rToolbar){
            this?.setTitle("异常记录")
            this?.setTitleColor(Color.WHITE)
            this?.setBackgroundColor(Color.parseColor("#FF3A3A3A"))
            this?.elevation = 0f
        }
    }

    override fun getContentView(): Int {
        return R.layout.erm_a_exception_record
    }

    override fun initView() {
        mPresenter = ExceptionRecordPresenter(this)
        initTab()
    }

    private fun initTab() {
        vp.adapter = TabPagerAdapter(supportFragmentManager, mFragmentList, mTitle)
        stl.setViewPager(vp)
        // ViewPager keeps this many pages on each side of the current one, so with five fragments
        // every page stays alive once it has been created.
        vp.offscreenPageLimit = mFragmentList.size
        // onPageSelected is not called for the page shown at start, so the first title is enlarged
        // here.
        stl.getTitleView(0).setTextSize(15f)
        // The selected tab title is shown larger than the others
        vp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // The previous title shrinks before the new one grows. Moving from tab 0 to tab 2 sets
            // title 0 to 13f and title 2 to 15f, then stores 2.
            override fun onPageSelected(position: Int) {
                stl.getTitleView(mSelectTabPosition).setTextSize(13f)
                stl.getTitleView(position).setTextSize(15f)
                mSelectTabPosition = position
            }

        })
    }

}
