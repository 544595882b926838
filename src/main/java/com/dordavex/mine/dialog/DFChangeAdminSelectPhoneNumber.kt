/*
 * Bottom-aligned dialog that loads selectable contact phone numbers from MineApi and reports the
 * row the user taps to a registered Callback. initView binds an adapter over mPhoneList and then
 * starts the request. On success the list is refilled in place and the adapter is notified. On
 * failure only a toast appears. A tapped row always closes the dialog, whether or not a callback
 * was set.
 */
package com.dordavex.mine.dialog

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dordavex.basemodule.adapter.CommonAdapter
import com.dordavex.basemodule.adapter.CustomViewHolder
import com.dordavex.basemodule.dialog.DFBase
import com.dordavex.basemodule.http.ExceptionEngine
import com.dordavex.basemodule.http.func.HttpResponseFunc
import com.dordavex.basemodule.http.func.ServerResponseFunc
import com.dordavex.basemodule.model.mine_model.SearchEnableContractPhoneModel
import com.dordavex.basemodule.utils.ToastUtils
import com.dordavex.mine.R
import com.dordavex.mine.api.MineApi
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 更换管理员：选择新管理员（可用的子账号手机号）
 */
class DFChangeAdminSelectPhoneNumber : DFBase() {

    /**
     * This same object is handed to the adapter and later cleared and refilled rather than
     * replaced, so the adapter and the success handler work on one list.
     */
    private val mPhoneList = ArrayList<SearchEnableContractPhoneModel>()
    /**
     * Held only in memory and never put into the arguments, so a recreated dialog has no callback
     * and a tap only dismisses it.
     */
    private var mCallback: Callback? = null

    companion object {
        @JvmStatic
        fun newInstance() = DFChangeAdminSelectPhoneNumber()
    }

    interface Callback {
        fun callback(t: SearchEnableContractPhoneModel)
    }

    fun setCallback(callback: Callback) {
        mCallback = callback
    }

    override fun createView() = R.layout.mine_df_select_phone_number

    override fun initView(view: View) {
        val noDataTv = view.findViewById<TextView>(R.id.tv_no_data)
        val rv = view.findViewById<RecyclerView>(R.id.rv_phone)
        rv.layoutManager = LinearLayoutManager(context)
        val adapter = object : CommonAdapter<SearchEnableContractPhoneModel>(context, R.layout.mine_item_select_phone_number, mPhoneList) {
            override fun convert(holder: CustomViewHolder, t: SearchEnableContractPhoneModel, position: Int) {
                holder.getView<TextView>(R.id.tv_name).text = t.contactName
                holder.getView<TextView>(R.id.tv_phone).text = t.contactPhone
                // The model is reported before dismiss, so the caller receives the choice while
                // the dialog is still attached.
                holder.itemView.setOnClickListener {
                    mCallback?.callback(t)
                    dismiss()
                }
            }
        }
        rv.adapter = adapter
        view.findViewById<View>(R.id.tv_cancel).setOnClickListener { dismiss() }
        // The request runs on the io scheduler and switches to the main thread before touching
        // views. The map step produces the List that the success lambda receives.
        cd.add(MineApi.getInstance().searchEnableContractPhone()
            .subscribeOn(Schedulers.io())
            .map(ServerResponseFunc<List<SearchEnableContractPhoneModel>>())
            .onErrorResumeNext(HttpResponseFunc<List<SearchEnableContractPhoneModel>>())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Clearing first keeps a repeated load from duplicating rows.
                mPhoneList.clear()
                mPhoneList.addAll(it)
                adapter.notifyDataSetChanged()
                // The no-data text appears for an empty result and is hidden again after a
                // non-empty one.
                noDataTv.visibility = if (mPhoneList.isEmpty()) View.VISIBLE else View.GONE
            }, {
                // Errors only raise a toast, and the list and the no-data text keep whatever state
                // they had.
                ToastUtils.showToast((it as? ExceptionEngine.ResponseThrowable)?.message ?: it.message)
            }))
    }

    override fun initWindow(window: Window) {
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Full width and anchored to the bottom, so the list sits along the screen's lower edge.
        window.setGravity(Gravity.BOTTOM)
    }
}
