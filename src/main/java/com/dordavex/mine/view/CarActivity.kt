/*
 * Shows the carrier's vehicles as a searchable, paged list with an audit status on each row and a
 * vehicle count above it, and opens the add, edit and qualification screens from it. A swipe
 * refresh, onResume, a CAR bus message and each search text change reset to page 1 and ask the
 * presenter for both the list and the count, while load-more asks for the next page. The presenter
 * answers through refreshUI, getDriverAndVehicleCount, deleteSuccess and showCarDialog. carModels
 * is the adapter's backing list, and each callback changes it in place and then notifies the
 * adapter.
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

import androidx.appcompat.widget.AppCompatEditText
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
import com.dordavex.basemodule.model.mine_model.CarModel
import com.dordavex.basemodule.model.mine_model.CheckCarrierStatusModel
import com.dordavex.basemodule.utils.kotlin.setMoreStyle
import com.dordavex.basemodule.utils.kotlin.toKeyCharColorSpan
import com.dordavex.basemodule.widget.customkeyboardview.CustomKeyboardHelp
import com.dordavex.basemodule.widget.customkeyboardview.KeyboardTypeEnum
import com.dordavex.mine.R
import com.dordavex.mine.contract.CarContract
import com.dordavex.mine.presenter.CarPresenter
import com.dordavex.resmodule.widget.SpaceItemDecoration

import io.reactivex.functions.Consumer

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.mimemodule_fragment_car_list.*

/**
 * Function describe :车辆信息
 * */
class CarActivity : BaseActivity<CarPresenter>(), CarContract.View {

    // The adapter is given this same list object, so it must be changed in place and never
    // reassigned, or the adapter would keep showing the old list.
    private val carModels: MutableList<CarModel> = arrayListOf()
    // Next page to request, where 1 means a fresh list; refreshUI checks both this field and its
    // own page argument.
    private var page = 1
    private lateinit var linearLayoutManager: LinearLayoutManager
    private var adapter: CommonAdapter<CarModel>? = null
    private var hasNextPage: Boolean = false
    // Trimmed search text, used both as the query filter and for row highlighting; an empty value
    // means no filter and no highlight.
    var keyword: String = ""
    private var mCustomKeyboard: CustomKeyboardHelp? = null

    // Only the CAR value triggers autoRefresh, which runs the refresh listener below; other values
    // are ignored, and errors go to an empty consumer.
    private fun initBus() {
        addDisposable(RxBus.getInstanceBus().doSubscribe<CarDriverEnumMsg>(CarDriverEnumMsg::class.java, Consumer {
            when (it) {
                CarDriverEnumMsg.CAR -> {
                    srl.autoRefresh()
                }
                else -> {
                }
            }
        }, Consumer {}))
    }

    override fun configToolbar(rToolbar: CustomToolbar) {
        rToolbar.setTitle("车辆")
    }

    override fun initEvent() {
        super.initEvent()
        // throttleFirst keeps only the first tap in each one-second window; the presenter's check
        // answers through showCarDialog instead of opening the add screen directly.
        addDisposable(
            tv_confirm.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe {
                mPresenter.checkCarrierStatus()
            })
        addDisposable(
            iv_delete.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe {
                // Clearing the text fires afterTextChanged, which reloads the list with an empty
                // keyword.
                et_search.setText("")
            })
    }

    override fun initView() {
        initBus()
        linearLayoutManager = LinearLayoutManager(mContext);
        rv_list?.setLayoutManager(linearLayoutManager);
        rv_list?.setHasFixedSize(true);
        rv_list?.addItemDecoration(SpaceItemDecoration(0, 16));
        // finishRefresh is called right after the requests are sent, so the indicator stops before
        // the results arrive.
        srl.setOnRefreshListener {
            page = 1
            mPresenter.getCarList(page, keyword)
            mPresenter.driverAndVehicleCount()
            it.finishRefresh()
        }
        srl.setOnLoadMoreListener {
            // The page is advanced before the request, for example from 1 to 2; refreshUI appends
            // when this.page is above 1.
            page++
            mPresenter.getCarList(page, keyword)
            it.finishLoadMore()
        }

        adapter = object : CommonAdapter<CarModel>(mContext, R.layout.mimemodule_item_car, carModels) {
            override fun convert(holder: CustomViewHolder, model: CarModel, position: Int) {
                val tv_vehicle: TextView = holder.getView(R.id.tv_vehicle)
                val vehicleNumber = model.vehicleNumber
                tv_vehicle.setText(vehicleNumber)
                // Matching characters are drawn in orange and the rest in dark grey; with an empty
                // keyword the plain number set above stays.
                if (keyword.length > 0) {
                    val toKeyCharColorSpans = vehicleNumber.toKeyCharColorSpan(
                        keyword,
                        Color.parseColor("#FF7721"),
                        Color.parseColor("#FF333333")
                    )
                    tv_vehicle.setMoreStyle(*toKeyCharColorSpans)
                }
                val tv_vehicle_type: TextView = holder.getView(R.id.tv_vehicle_type)
                tv_vehicle_type.text = model.vehicleTypeLabel
                val tv_loading_tonnage: TextView = holder.getView(R.id.tv_loading_tonnage)
                // A tonnage string gets a unit suffix, for example "5000" becomes "5000kg"; a null
                // or empty value shows nothing.
                tv_loading_tonnage.text = if (!TextUtils.isEmpty(model.loadingTonnage)) {
                    model.loadingTonnage + "kg"
                } else ""

                val auditStatus = model.auditStatus
                val iv_status: ImageView = holder.getView(R.id.iv_status)
                val tv_apply_audit: TextView = holder.getView(R.id.tv_apply_audit)
                // Listeners are set again on every bind, replacing the old ones, so each click
                // uses the model now bound to the row.
                tv_apply_audit.setOnClickListener {
                    navigationTo(Intent(mContext, CarQualificationsActivity::class.java).putExtra("id", model.vehicleId))
                }
                val ll_edite: LinearLayout = holder.getView(R.id.ll_edite)
                holder.getView<ImageView>(R.id.iv_edit).setOnClickListener {
                    navigationTo(Intent(mContext, AddCarActivity::class.java).putExtra("id", model.vehicleId))
                }

                holder.getView<ImageView>(R.id.iv_delete).setOnClickListener {
                    // 删除弹窗
                    val dialog = ExitCommonDialog(mContext)
                    dialog.tv_title.text = "您确定要删除车辆吗？"
                    dialog.bt_confirm.text = "确认"
                    dialog.bt_confirm.setTextColor(Color.parseColor("#FF3A3A3A"))
                    dialog.setOnConfirmListener(View.OnClickListener {
                        // The position is read when the user confirms, not when the row was bound;
                        // the presenter passes it back to deleteSuccess to remove that row.
                        mPresenter.deleteCar(model.vehicleId, holder.adapterPosition)
                        dialog.dismiss()
                    })
                    dialog.show()


                }
                // "1" and "0" show a status icon and hide editing, "2" shows the reject icon and
                // allows editing, "-1" shows no icon but allows editing, and any other value hides
                // all three; tv_apply_audit is hidden in every branch.
                when (auditStatus) {
                    "1" -> {
                        iv_status.visibility = View.VISIBLE
                        iv_status.setImageResource(R.drawable.icon_status_audite)
                        tv_apply_audit.visibility = View.GONE
                        ll_edite.visibility = View.GONE
                    }
                    "0" -> {
                        iv_status.visibility = View.VISIBLE
                        iv_status.setImageResource(R.drawable.icon_status_no_audite)
                        tv_apply_audit.visibility = View.GONE
                        ll_edite.visibility = View.GONE
                    }
                    "2" -> {
                        iv_status.visibility = View.VISIBLE
                        iv_status.setImageResource(R.drawable.icon_status_reject)
                        tv_apply_audit.visibility = View.GONE
                        ll_edite.visibility = View.VISIBLE
                    }
                    "-1" -> {
                        iv_status.visibility = View.GONE
                        tv_apply_audit.visibility = View.GONE
                        ll_edite.visibility = View.VISIBLE

                    }

                    else -> {
                        iv_status.visibility = View.GONE
                        tv_apply_audit.visibility = View.GONE
                        ll_edite.visibility = View.GONE
                    }
                }
            }
        }
        rv_list?.setAdapter(adapter);
        et_search.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                if (mPresenter == null) return
                // Each text change starts a new page-1 search and count request, so every
                // keystroke sends two calls.
                keyword = s.trim().toString()
                page = 1
                mPresenter.getCarList(page, keyword)
                mPresenter.driverAndVehicleCount()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // The clear icon is shown only while the trimmed text is not empty, so a field of
                // only spaces hides it.
                if (s.trim().toString().length == 0) {
                    iv_delete.visibility = View.GONE
                } else {
                    iv_delete.visibility = View.VISIBLE
                }
            }
        })

    }

    private fun setCustomKeyboardView(keyboardTypeEnum: KeyboardTypeEnum) {
        // The first call creates the keyboard helper and binds it to the search field; later calls
        // only switch the keyboard type.
        if (mCustomKeyboard == null) {
            mCustomKeyboard = CustomKeyboardHelp(
                this,
                R.layout.keyboardview_car_number_layout,
                R.id.keyboard_view,
                keyboard_parent_view,
                rv_list
            )
            mCustomKeyboard!!.mKeyboardIsPreviewEnabled =
                true
            mCustomKeyboard!!.bind(et_search as AppCompatEditText)

        }
        mCustomKeyboard!!.mKeyboardTypeEnum =
            keyboardTypeEnum
    }

    override fun onResume() {
        super.onResume()
        // The presenter is created here if it is still null; autoRefresh then reloads the list
        // each time the screen comes back, such as after returning from AddCarActivity.
        if (mPresenter == null) mPresenter = CarPresenter(this)
        srl.autoRefresh()
    }

    // The position must still match an index in carModels; the count is then requested again,
    // because it changed.
    override fun deleteSuccess(position: Int) {
        carModels.removeAt(position)
        adapter?.notifyItemRemoved(position)
        mPresenter.driverAndVehicleCount()
    }

    override fun refreshUI(page: Int, pageInfo: PageInfo<CarModel>) {
        // Load-more is enabled only while the server reports a next page.
        hasNextPage = pageInfo.isHasNextPage
        srl.setEnableLoadMore(hasNextPage)
        // The page argument decides whether to replace the list, while the append branch checks
        // this.page; for example, after load-more sets this.page to 2, a page-2 result with 10
        // items is added to the end.
        if (page == 1) {
            carModels.clear()
            if (pageInfo.list != null)
                carModels.addAll(pageInfo.list!!)
            adapter?.notifyDataSetChanged()
        }
        if (!pageInfo.list.isNullOrEmpty() && this.page > 1) {
            carModels.addAll(pageInfo.list!!);
            adapter?.notifyDataSetChanged()
        }
    }

    override fun getContentView(): Int {
        return R.layout.mimemodule_fragment_car_list
    }

    override fun getDriverAndVehicleCount(count: CarDriverCount?) {
        // count must not be null; a null or empty vehicleCount shows "0", so a count of "3" reads
        // "现有车辆：3 辆".
        val os = arrayOf<Any?>(if (count!!.vehicleCount.isNullOrEmpty()) "0" else count.vehicleCount);
        tv_car_num.setText(
            String.format("现有车辆：%s 辆", *os)
        )
    }

    override fun showCarDialog(model: CheckCarrierStatusModel?) {
        // Only an approved status "1" opens AddCarActivity with an empty id for a new car; a null
        // model or any other status shows the qualification message instead.
        if (null != model && "1" == model.auditStatus) {
            navigationTo(Intent(mContext, AddCarActivity::class.java).putExtra("id", ""))
        } else {
            showMessage("由于您的账号未通过资质审核，请完善资质信息后增加车辆")
        }
    }
}
