/*
 * Lists provinces, cities or districts with a pinyin initial header and tracks which rows are
 * selected. The mode says which level is shown. Multi-select is allowed only when the mode equals
 * the level passed in and canMoreSelect is true; otherwise picking a row replaces the previous
 * pick. Selections live in a SparseArray keyed by adapter position and are handed whole to the
 * callback after each change. Deselected rows are redrawn through the payload path so that only
 * their selected state changes.
 */
package com.dordavex.basemodule.adapter

import android.content.Context
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.annotation.IntDef
import androidx.annotation.IntRange
import androidx.recyclerview.widget.RecyclerView

import com.dordavex.basemodule.R
import com.dordavex.basemodule.adapter.viewholder.BaseViewHolder
import com.dordavex.basemodule.model.ProvinceCityModel
import com.dordavex.basemodule.utils.kotlin.setNewVisibility

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.MustBeDocumented
import kotlin.annotation.Retention

/**
 * model is the starting mode, level is the one mode that allows multi-select, and canMoreSelect
 * switches that on.
 */
class ProvinceCityAdapter
 constructor(//全部数据
        itemList: ArrayList<ProvinceCityModel>?, model: Int, @param:[Mode IntRange(from = PROVINCE.toLong(), to = AREA.toLong())]
        private val level: Int, private val canMoreSelect: Boolean, private val context: Context) : RecyclerView.Adapter<BaseViewHolder>() {

    @field:ProvinceCityAdapter.Mode
    var model: Int = model
        private set

    private val mItemList = mutableListOf<ProvinceCityModel>()   // 全部数据

    // Keys are positions at the time of selection, so any replacement of the list must clear this.
    private val mSelectItem = SparseArray<ProvinceCityModel>()  // 选中的数据
    private var mCallback: Callback? = null

    private fun initEvent(holder: BaseViewHolder, item: ProvinceCityModel, position: kotlin.Int) {
        holder.itemView.setOnClickListener {
            // SparseArray.indexOfValue compares by reference, so only the same object counts as
            // selected.
            val indexOfValue = mSelectItem.indexOfValue(item)
            if (indexOfValue >= 0) {
                // In single-select, tapping the selected row again does nothing, so a choice
                // cannot be undone.
                if (level != model || !canMoreSelect) {
                    return@setOnClickListener
                } else {
                    mSelectItem.removeAt(indexOfValue)  //取消选择
                }
            } else {
                if (level != model || !canMoreSelect) {
                    // The old keys are copied before clear() so their rows can still be redrawn.
                    // The payload 0 sends them to the payload bind, which only resets the selected
                    // state. For example, with row 3 selected, tapping row 5 redraws row 3 and
                    // then selects row 5.
                    if (mSelectItem.size() != 0) {
                        val array = mutableListOf<Int>()
                        for (i in 0 until mSelectItem.size()) {
                            array.add(mSelectItem.keyAt(i))
                        }
                        mSelectItem.clear()
                        if (!array.isNullOrEmpty()) array.forEach { key -> notifyItemChanged(key, 0) }
                    }
                }
                mSelectItem.append(position, item)
            }
            // Only this holder is updated directly; other rows were already notified above.
            setSelectType(holder, item)
            // The callback receives the live array, not a copy, so later taps change what it
            // holds.
            mCallback?.click(mSelectItem)
        }
    }

    private fun initView(holder: BaseViewHolder, model: ProvinceCityModel, position: kotlin.Int) {
        val tv_name = holder.getView<TextView>(R.id.name_tv)
        setPinYin(holder, position)
        tv_name.text = model.name
        setSelectType(holder, model)
    }

    private fun setPinYin(holder: BaseViewHolder, position: kotlin.Int) {
        val textView = holder.getView<TextView>(R.id.pin_yin_tv)
        // Example: Beijing, Baoding, Changsha show B, a hidden header, then C. INVISIBLE keeps the
        // header space so names stay aligned.
        val pinyin = mItemList[position].pinyin[0]
        textView.text = pinyin.toString()
        if (position == 0) textView.setNewVisibility(View.VISIBLE);
        else if (mItemList!![position - 1].pinyin[0] == pinyin) textView.setNewVisibility(View.INVISIBLE);
        else textView.setNewVisibility(View.VISIBLE);
    }


    /**
     * desc：设置选择类型
     */
    private fun setSelectType(holder: BaseViewHolder, model: ProvinceCityModel) {
        val tv_name = holder.getView<TextView>(R.id.name_tv)
        val indexOfValue = mSelectItem.indexOfValue(model)
        tv_name.isSelected = indexOfValue >= 0
    }

    override fun getItemCount(): kotlin.Int {
        return mItemList!!.size
    }

    /**
     * desc：刷新适配器数据
     */
    fun refreshAllData(model: kotlin.Int, items: List<ProvinceCityModel>) {
        // The stored selections are cleared because their position keys would not match the new
        // list; the callback is not called here.
        if (this.model != model) this.model = model
        mSelectItem.clear()
        mItemList!!.clear()
        if (!items.isNullOrEmpty()) mItemList!!.addAll(items)
        notifyDataSetChanged()
    }

    /**
     * desc: 刷新全部选择
     */
    fun selectAll(model: kotlin.Int, isSelect: Boolean) {
        if (this.model != model) this.model = model
        mSelectItem.clear()
        // Selecting all adds every index, and deselecting leaves the array empty; both cases are
        // reported to the callback.
        if (isSelect) for (i in mItemList.indices) mSelectItem.append(i, mItemList[i]);
        mCallback?.click(mSelectItem)
        notifyDataSetChanged()
    }

    fun setCallback(callback: Callback) {
        this.mCallback = callback
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: kotlin.Int): BaseViewHolder {
        val inflate = LayoutInflater.from(context).inflate(R.layout.bm_item_province_city, parent, false)
        return BaseViewHolder(inflate)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: kotlin.Int) {
        val model = mItemList!![position]
        initView(holder, model, position)
        initEvent(holder, model, position)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int, payloads: MutableList<Any>) {
        // With no payload, super falls back to the full two-argument bind.
        if (payloads.isNullOrEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            setSelectType(holder, mItemList[position])
        }
    }

    // Limits mode values to the three constants, checked by lint only, since it is kept in source
    // only.
    @IntDef(PROVINCE, CITY, AREA)
    @MustBeDocumented
    @Retention(AnnotationRetention.SOURCE)
    annotation class Mode

    interface Callback {
        /**
         * desc：选项回调
         *
         * @param selectItem 选中的数据
         */
        fun click(selectItem: SparseArray<ProvinceCityModel>)
    }

    companion object {
        const val PROVINCE = 1 //省级
        const val CITY = 2 //市级
        const val AREA = 3 //区县级
    }

    // This runs after mItemList is set up because it comes later in the class, and it copies the
    // caller's items into the adapter's own list.
    init {
        mItemList.clear()
        if (!itemList.isNullOrEmpty()) mItemList.addAll(itemList)
    }
}
