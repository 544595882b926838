/*
 * Shows a searchable, paged list of drivers in a RecyclerView backed by carModels, with
 * pull-to-refresh and load-more calling DriverPresenter. A refresh, an edit to the search text, or
 * a non-CAR CarDriverEnumMsg on the RxBus resets page to 1 and requests both the list and the
 * driver/vehicle count, while load-more increments page. The presenter answers through refreshUI,
 * deleteSuccess, getDriverAndVehicleCount and showCarDialog, which rewrite carModels or the header
 * text. Each row's buttons open the qualification or edit screen, dial the phone, or confirm a
 * delete whose row position comes back through deleteSuccess.
 */
package com.dordavex.mine.view

import android.content.Intent
import android.graphics.Color
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.jakewharton.rxbinding3.view.clicks
import com.dordavex.basemodule.adapter.CommonAdapter
import com.dordavex.basemodule.adapter.CustomViewHolder
import com.dordavex.basemodule.base.BaseActivity
import com.dordavex.basemodule.base.CustomToolbar
import com.dordavex.basemodule.dialog.ExitCommonDialog
import com.dordavex.basemodule.event.RxBus
import com.dordavex.basemodule.event.msg.CarDriverEnumMsg
import com.dordavex.basemodule.model.PageInfo
import com.dordavex.basemodule.model.mine_model.CarDriverCount
import com.dordavex.basemodule.model.mine_model.CheckCarrierStatusModel
import com.dordavex.basemodule.model.mine_model.DriverModel
import com.dordavex.basemodule.utils.CommonUtils
import com.dordavex.basemodule.utils.kotlin.setMoreStyle
import com.dordavex.basemodule.utils.kotlin.toKeyCharColorSpan
import com.dordavex.mine.R
import com.dordavex.mine.contract.DriverContract
import com.dordavex.mine.presenter.DriverPresenter
import com.dordavex.resmodule.widget.SpaceItemDecoration

import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.mimemodule_fragment_driver_list.*

import java.util.concurrent.TimeUnit

/**
 * 司机列表
 */
class DriverActivity : BaseActivity<DriverPresenter>(), DriverContract.View {

    /**
     * Backing list shared with the adapter; refreshUI and deleteSuccess change it in place and
     * then notify the adapter, so it must stay the same instance.
     */
    private val carModels = mutableListOf<DriverModel>()

    private var adapter: CommonAdapter<DriverModel>? = null

    private var linearLayoutManager: LinearLayoutManager? = null

    /**
     * Page to request next: reset to 1 on refresh and on every search edit, incremented by
     * load-more.
     */
    private var page = 1

    /**
     * Copied from the last page's isHasNextPage and used to enable or disable load-more.
     */
    private var hasNextPage = false

    /**
     * Trimmed search text sent with each list request and used by convert to highlight matches in
     * name and phone; when empty, no highlighting is applied.
     */
    var keyword: String = ""

    override fun configToolbar(rToolbar: CustomToolbar) {
        rToolbar.setTitle("司机")
    }



    override fun getContentView(): Int {
        return R.layout.mimemodule_fragment_driver_list
    }
    /**
     * Subscribes to CarDriverEnumMsg through addDisposable; CAR messages do nothing here, every
     * other value auto-refreshes this list, and errors go to an empty consumer.
     */
    private fun initBus() {
        addDisposable(
            RxBus.getInstanceBus().doSubscribe(CarDriverEnumMsg::class.java, Consumer {
                it?:return@Consumer

                when(it){
                    CarDriverEnumMsg.CAR ->{
                        //车
                    }
                    else ->{
                        //司机
                        srl.autoRefresh()
                    }
                }
            }, Consumer {  })
        )
    }
    override fun initView() {
        initBus()
        linearLayoutManager = LinearLayoutManager(mContext)
        rv_list?.layoutManager = linearLayoutManager
        rv_list?.setHasFixedSize(true)
        rv_list?.addItemDecoration(SpaceItemDecoration(0, 16))
        // Pull-to-refresh restarts at page 1 and also reloads the count header; finishRefresh is
        // called right after the requests are issued.
        srl.setOnRefreshListener {
            page = 1
            mPresenter.getDriverList(page, keyword)
            mPresenter.driverAndVehicleCount()
            it?.finishRefresh()
        }
        // Load-more advances page before requesting, so from page 1 the next request is page 2,
        // and refreshUI then appends the results.
        srl.setOnLoadMoreListener {
            page++
            mPresenter!!.getDriverList(page, keyword)
            it?.finishLoadMore()
        }

        // Binds each DriverModel row: name and phone text, optional keyword highlighting, four
        // click handlers and visibility chosen by auditStatus.
        adapter = object :
            CommonAdapter<DriverModel>(mContext, R.layout.mimemodule_item_driver, carModels) {
            override fun convert(
                holder: CustomViewHolder,
                model: DriverModel,
                position: Int
            ) {

                val tvName = holder.getView<TextView>(R.id.tv_name)
                val driverName = model.driverName
                tvName.text = driverName
                val tvPhone = holder.getView<TextView>(R.id.tv_phone)
                val driverPhone = model.driverPhone
                tvPhone.text = driverPhone
                // Spans from toKeyCharColorSpan (keyword, highlight color, base color) are spread
                // into setMoreStyle, but only when a keyword is set.
                if (keyword.isNotEmpty()){
                    tvName.setMoreStyle(
                        *driverName.toKeyCharColorSpan(
                            keyword, Color.parseColor("#FF7721"), Color.parseColor("#FF333333")
                        )
                    )
                    tvPhone.setMoreStyle(
                        *driverPhone.toKeyCharColorSpan(
                            keyword, Color.parseColor("#FF7721"), Color.parseColor("#FF333333")
                        )
                    )
                }
                val auditStatus = model.auditStatus
                val ivStatus = holder.getView<ImageView>(R.id.iv_status)
                val tvApplyAudit = holder.getView<TextView>(R.id.tv_apply_audit)
                //申请审核 点击事件
                tvApplyAudit.setOnClickListener {
                    navigationTo(
                        Intent(
                            mContext,
                            DriverQualificationsActivity::class.java
                        ).putExtra("id", model.driverId)
                    )
                }
                // Edit container whose visibility is decided by the auditStatus switch below.
                val llEdite = holder.getView<LinearLayout>(R.id.ll_edite)
                //编辑点击事件
                holder.getView<ImageView>(R.id.iv_edit).setOnClickListener {
                    // Edit opens AddDriverActivity with this driver's id; showCarDialog opens the
                    // same screen with an empty id to add a driver.
                    navigationTo(
                        Intent(
                            mContext,
                            AddDriverActivity::class.java
                        )
                            .putExtra("id", model.driverId)
                    )
                }
                //拨打电话事件
                holder.getView<ImageView>(R.id.iv_phone).setOnClickListener {
                    CommonUtils.callPhone(this@DriverActivity, model.driverPhone)
                }
                //删除事件
                holder.getView<ImageView>(R.id.iv_delete).setOnClickListener {
                    // Delete asks for confirmation first; holder.adapterPosition is read when
                    // confirm is pressed, and deleteSuccess later removes that index from
                    // carModels.
                    val dialog = ExitCommonDialog(mContext)
                    dialog.tv_title.text = "您确定要删除司机吗？"
                    dialog.bt_confirm.text = "确认"
                    dialog.bt_confirm.setTextColor(Color.parseColor("#FF3A3A3A"))
                    dialog?.setOnConfirmListener {
                        mPresenter.deleteDriver(model.driverId,holder.adapterPosition)
                        dialog?.dismiss()
                    }
                    dialog.show()
                }
                // "1" and "0" show a status icon and hide edit; "2" shows the reject icon plus
                // edit; "-1" hides the icon but shows edit; any other value hides all three. The
                // apply-audit button is hidden in every branch.
                when (auditStatus) {
                    "1"-> {
                        //已审核
                        ivStatus.visibility = View.VISIBLE
                        ivStatus.setImageResource(R.drawable.icon_status_audite)
                        tvApplyAudit.visibility = View.GONE
                        llEdite.visibility = View.GONE
                    }
                    "2"-> {
                        //驳回
                        ivStatus.setImageResource(R.drawable.icon_status_reject)
                        ivStatus.visibility = View.VISIBLE
                        tvApplyAudit.visibility = View.GONE
                        llEdite.visibility = View.VISIBLE
                    }
                    "0"-> {
                        //未审核
                        ivStatus.visibility = View.VISIBLE
                        ivStatus.setImageResource(R.drawable.icon_status_no_audite)
                        tvApplyAudit.visibility = View.GONE
                        llEdite.visibility = View.GONE
                    }
                    "-1"-> {
                        ivStatus.visibility = View.GONE
                        tvApplyAudit.visibility = View.GONE
                        llEdite.visibility = View.VISIBLE
                    }

                    else -> {
                        ivStatus.visibility = View.GONE
                        tvApplyAudit.visibility = View.GONE
                        llEdite.visibility = View.GONE
                    }
                }
            }
        }
        rv_list?.adapter = adapter
        et_search.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                // The clear icon shows only for non-empty trimmed text, so input of just spaces
                // keeps it hidden.
                if (s.trim().toString().isEmpty()) {
                    iv_delete.visibility = View.GONE

                } else {
                    iv_delete.visibility = View.VISIBLE
                }
            }

            // Each edit reruns the search from page 1 with the trimmed text and refreshes the
            // count; edits arriving while mPresenter is null are ignored.
            override fun afterTextChanged(s: Editable) {
                if (mPresenter==null){
                    return
                }
                keyword = s.trim().toString()
                page = 1
                mPresenter.getDriverList(page, keyword)
                mPresenter.driverAndVehicleCount()
            }

        })
    }

    /**
     * Creates the presenter if it is absent, then autoRefresh fires the refresh listener, so the
     * list and count reload every time the screen resumes.
     */
    override fun onResume() {
        super.onResume()
        if (mPresenter==null){
            mPresenter = DriverPresenter(this)
        }
        srl.autoRefresh()
    }

    /**
     * Both buttons accept only the first click per second. Confirm asks for carrier status,
     * answered in showCarDialog; the clear icon empties the search field, which through
     * afterTextChanged reloads the unfiltered list.
     */
    override fun initEvent() {
        super.initEvent()
        addDisposable(
            tv_confirm.clicks()
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(Consumer {
                    mPresenter.checkCarrierStatus()
                })
        )
        addDisposable(

            iv_delete.clicks()
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(Consumer {
                    et_search.setText("")
                })
        )
    }

    /**
     * For page 1 the list is replaced, and it is left empty when the result list is null; when the
     * field this.page is above 1 and the results are non-empty, they are appended instead.
     */
    override fun refreshUI(page: Int, pageInfo: PageInfo<DriverModel>) {
        hasNextPage = pageInfo.isHasNextPage
        srl.setEnableLoadMore(hasNextPage)
        if (page == 1) {
            carModels.clear()
            pageInfo.list?.let { carModels.addAll(it) }
            adapter!!.notifyDataSetChanged()
        }
        if (!pageInfo.list.isNullOrEmpty() && this.page > 1) {
            pageInfo.list.let { carModels.addAll(it) }
            adapter!!.notifyDataSetChanged()
        }

    }

    /**
     * Removes the row at the position passed to deleteDriver, animates it out with
     * notifyItemRemoved, and reloads the count header.
     */
    override fun deleteSuccess(position: Int) {
        carModels.removeAt(position)
        adapter!!.notifyItemRemoved(position)
        mPresenter.driverAndVehicleCount()
    }
    /**
     * An empty or null driverCount is shown as 0; model itself must be non-null or the !! throws.
     */
    override fun getDriverAndVehicleCount(model: CarDriverCount?) {
        tv_driver_num.text = String.format(
            "现有司机：%s 名",
            if (TextUtils.isEmpty(model!!.driverCount)) "0" else model.driverCount
        )
    }

    /**
     * Only auditStatus "1" opens AddDriverActivity with an empty id; a null model or any other
     * status shows the qualification message instead.
     */
    override fun showCarDialog(model: CheckCarrierStatusModel?) {
        //0未审核 1审核通过 2被驳回
        if (model!=null && "1" == model.auditStatus) {
            //跳转添加司机界面
            navigationTo(
                Intent(
                    mContext,
                    AddDriverActivity::class.java
                ).putExtra("id", "")
            )
        } else {
            showMessage("由于您的账号未通过资质审核，请完善资质信息后增加司机")

        }
    }

}
