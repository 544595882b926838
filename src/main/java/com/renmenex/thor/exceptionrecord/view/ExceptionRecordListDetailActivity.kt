/*
 * Shows the details of a single exception record whose id comes from the "id" extra, which
 * startActivity in the companion puts on the intent. initView hands that id to the presenter's net
 * call. refreshUi is the View callback that receives an ObjectionDetailResponseModel and fills the
 * screen in four parts: the status header and report fields, a grid of attachment images, the
 * handling result, and a list of compensation entries. Each part hides its own views when it has
 * no data for them.
 */
package com.renmenex.thor.exceptionrecord.view

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.renmenex.thor.exceptionrecord.R
import com.renmenex.thor.exceptionrecord.contract.ExceptionRecordListDetailContract
import com.renmenex.thor.exceptionrecord.presenter.ExceptionRecordListDetailPresenter
import com.dordavex.basemodule.adapter.GridImageAdapter
import com.dordavex.basemodule.adapter.itemdecoration.UniversalItemDecoration
import com.dordavex.basemodule.adapter.newadapter.BaseRecyclerViewAdapter
import com.dordavex.basemodule.adapter.viewholder.BaseViewHolder
import com.dordavex.basemodule.base.BaseActivity
import com.dordavex.basemodule.base.CustomToolbar
import com.dordavex.basemodule.constants.ExceptionRecordListFromEnum
import com.dordavex.basemodule.constants.NoDataTypeEnum
import com.dordavex.basemodule.model.exception_record_model.ObjectionDetailPayInfoResponseModel
import com.dordavex.basemodule.model.exception_record_model.ObjectionDetailResponseModel
import com.dordavex.basemodule.utils.kotlin.dp2px
import com.dordavex.basemodule.utils.kotlin.setNewVisibility
import kotlinx.android.synthetic.main.erm_a_exception_record_list_detail.*

class ExceptionRecordListDetailActivity : BaseActivity<ExceptionRecordListDetailPresenter>(),
    ExceptionRecordListDetailContract.View {

    // Read lazily the first time it is used, in initView. A missing extra throws
    // IllegalArgumentException at that point.
    private val mId by lazy {
        intent.getStringExtra("id") ?:throw IllegalArgumentException("ExceptionRecordListDetailActivity 界面传参异常！")
    }
    override fun configToolbar(rToolbar: CustomToolbar?) {
        with(rToolbar) {
            this?.setTitle("异常详情")
            this?.setTitleColor(Color.WHITE)
            this?.setBackgroundColor(Color.parseColor("#FF3A3A3A"))
        }
    }

    override fun getContentView(): Int {
        return R.layout.erm_a_exception_record_list_detail
    }

    override fun initView() {
        mPresenter = ExceptionRecordListDetailPresenter(this)
        // The detail view is not visible until refreshUi runs and shows allView.
        mPresenter.net(mId)
    }

    override fun refreshUi(t: ObjectionDetailResponseModel) {
        allView.setNewVisibility(View.VISIBLE)
        // The when has no else branch, so it relies on valueOfEnum returning a non-null enum. ALL
        // and TO_BE_PROCESSED show the same text, but only TO_BE_PROCESSED also shows
        // orderStatusIv.
        orderStatusTv.text = when(ExceptionRecordListFromEnum.valueOfEnum(t.objectionStatus)) {
            ExceptionRecordListFromEnum.ALL -> "等待客服人员处理"
            ExceptionRecordListFromEnum.TO_BE_PROCESSED -> {
                orderStatusIv.setNewVisibility(View.VISIBLE)
                "等待客服人员处理"
            }
            ExceptionRecordListFromEnum.PROCESSING -> "客服人员处理中..."
            ExceptionRecordListFromEnum.PROCESSED -> "客服人员已处理"
            ExceptionRecordListFromEnum.WITHDRAWN -> "异常已被撤回"
        }
        reportTimeTv.text = "上报时间：${t.reportTime}"
        // The label uses a full-width space so that "上报方" takes the same width as the
        // four-character labels around it.
        escalatorTv.text = "上报方　：${t.reportRoleLabel}"
        abnormalProblemTv.text = "异常问题：${t.objectionTitle}"
        exceptionDescriptionTv.text = "异常描述：${t.objectionContent}"
        initExceptionRv(t)
        initExceptionHandling(t)
        initPayInfo(t)
    }

    // A null or empty ticketsList hides both the attachment label and the grid. Otherwise the grid
    // gets 14dp spacing and a GridImageAdapter over the list.
    private fun initExceptionRv(t: ObjectionDetailResponseModel) {
        if (t.ticketsList.isNullOrEmpty()) {
            abnormalAttachmentTv.setNewVisibility(View.GONE)
            exceptionRv.setNewVisibility(View.GONE)
        }else{
            exceptionRv.addItemDecoration(UniversalItemDecoration(14.dp2px()))
            exceptionRv.adapter = GridImageAdapter(
                this,
                t.ticketsList
            )
        }
    }



    // Only PROCESSED and WITHDRAWN have a handling result to show. Every other status hides
    // exceptionHandlingLL entirely.
    private fun initExceptionHandling(t: ObjectionDetailResponseModel) {
        val status = ExceptionRecordListFromEnum.valueOfEnum(t.objectionStatus)
        when(status) {
            ExceptionRecordListFromEnum.PROCESSED, ExceptionRecordListFromEnum.WITHDRAWN -> {
                processingStatusTv.text = "处理状态：${t.objectionStatusLabel}"
                processingTimeTv.text = "处理时间：${t.objectionSolveTime}"
                handlerTv.text = "处理人　：${t.objectionSolveUsername}"
                // The same TextView shows the responsible company for PROCESSED and the withdrawal
                // reason for WITHDRAWN.
                liabilityDeterminationTv.text = if (status == ExceptionRecordListFromEnum.PROCESSED) {
                    "责任认定：${t.responsibilityCompanyName}"
                } else {
                    "撤销原因：${t.objectionWithdrawReason}"
                }
            }
            else -> {
                exceptionHandlingLL.setNewVisibility(View.GONE)
            }
        }
    }
    // A null or empty payInfoList hides the list and returns before any decoration or adapter is
    // attached.
    private fun initPayInfo(t: ObjectionDetailResponseModel){
        if (t.payInfoList.isNullOrEmpty()) {
            payInfoRv.setNewVisibility(View.GONE)
            return
        }
        payInfoRv.addItemDecoration(UniversalItemDecoration(10.dp2px()))
        payInfoRv.adapter = object : BaseRecyclerViewAdapter<ObjectionDetailPayInfoResponseModel>(R.layout.erm_item_exception_record_detail_pay_info,t.payInfoList,NoDataTypeEnum.NULL){
            override fun convert(
                holder: BaseViewHolder,
                t: ObjectionDetailPayInfoResponseModel,
                position: Int
            ) {
                // position starts at zero, so the first entry is labelled "赔付信息1".
                holder.getView<TextView>(R.id.payInfoTv).text = "赔付信息${position + 1}"
                holder.getView<TextView>(R.id.payerTv).text = "赔付人　：${t.payCompany}"
                holder.getView<TextView>(R.id.recipientTv).text = "接受人　：${t.receiveCompany}"
                holder.getView<TextView>(R.id.indemnityTv).text = "赔付费用：${t.payAmount}元"
            }
        }
    }
    companion object {
        /**
         * Puts the id under the same "id" key that mId reads. Starting this activity any other way
         * without that extra makes it throw.
         */
        fun startActivity(activity: AppCompatActivity,id:String) {
            val intent = Intent(activity, ExceptionRecordListDetailActivity::class.java)
            intent.putExtra("id", id)
            activity.startActivity(intent)
        }
    }
}
