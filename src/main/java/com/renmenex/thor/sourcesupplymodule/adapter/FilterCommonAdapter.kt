/*
 * Backs a grid of filter chips whose options depend on the mode: status, number range or time
 * range. The caller's selection list is held by reference and edited in place. The constructor
 * first normalises that list to this adapter's own option instances. After that, each tap toggles
 * entries through selectMethod and then redraws every cell. The id -1 option stands for all
 * options; it is kept exclusive of the rest, so the selection is never left empty.
 */
package com.renmenex.thor.sourcesupplymodule.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renmenex.thor.sourcesupplymodule.R
import com.dordavex.basemodule.adapter.viewholder.BaseViewHolder
import com.dordavex.basemodule.model.sourcesupply_model.FilterCommonModel
import com.dordavex.basemodule.utils.ViewUtils
import kotlin.annotation.AnnotationRetention

class FilterCommonAdapter(private val selectItemList: ArrayList<FilterCommonModel>, private val rv: RecyclerView, @Mode private val model: Int, private val context: Context) : RecyclerView.Adapter<BaseViewHolder>() {
    /**
     * Read lazily on first bind, so the RecyclerView must have a GridLayoutManager by then, or the
     * cast throws.
     */
    private val mSpanCount: Int by lazy {
        (rv.layoutManager as GridLayoutManager).spanCount
    }

    /**
     * One shared instance, so the same object appears in every option list and in the selection.
     */
    private val ALL_MODEL : FilterCommonModel by lazy {
        FilterCommonModel(-1, "全部")
    }

    private val mStatusList: List<FilterCommonModel> by lazy {
        listOf(ALL_MODEL, FilterCommonModel(1, "待抢单"), FilterCommonModel(2, "竞价中"), FilterCommonModel(3, "竞价成功"), FilterCommonModel(4, "已取消"), FilterCommonModel(5, "竞价失败"))
    }

    private val mNumberList: List<FilterCommonModel> by lazy {
        listOf(ALL_MODEL, FilterCommonModel(1, "0-10"), FilterCommonModel(2, "10-30"), FilterCommonModel(3, "30-50"), FilterCommonModel(4, "50-100"), FilterCommonModel(5, "100以上"))
    }

    private val mTimeList: List<FilterCommonModel> by lazy {
        listOf(ALL_MODEL, FilterCommonModel(1, "30分钟以内"), FilterCommonModel(2, "30-60分钟"), FilterCommonModel(3, "60分钟以上"))
    }

    /**
     * Any mode value other than NUMBER or TIME falls back to the status options.
     */
    private val mItemList: List<FilterCommonModel> by lazy {
        when (model) {
            NUMBER -> mNumberList
            TIME -> mTimeList
            else -> mStatusList
        }
    }


    /**
     * Keeps only selections whose id matches an option, swapping in the option objects themselves
     * so later contains checks match the bound items.
     */
    init {
        val tempList = arrayListOf<FilterCommonModel>()
        selectItemList.forEach { selectItem ->
            mItemList.forEach { item ->
                if (selectItem.id == item.id) {
                    tempList.add(item)
                    return@forEach
                }
            }
        }
        // A selection with no matching ids becomes the all option.
        if (tempList.isEmpty()) {
            tempList.add(ALL_MODEL)
        }
        selectItemList.clear()
        selectItemList.addAll(tempList)
    }

    private fun initView(holder: BaseViewHolder, c: FilterCommonModel) {
        val name = holder.getView(R.id.name_tv) as TextView
        name.text = c.name
        val isSelect = selectItemList.contains(c)
        name.isSelected = isSelect
        name.setOnClickListener {
            selectMethod(c)
        }
    }

    /**
     * A tapped all option replaces every other selection. A specific option toggles, but the last
     * remaining selection cannot be removed.
     */
    private fun selectMethod(model: FilterCommonModel) {
        if (model.id == -1L) {
            if (selectItemList.contains(model)) {
                return
            }
            selectItemList.clear()
            selectItemList.add(model)
            notifyDataSetChanged()
        } else {
            if (selectItemList.contains(model)) {
                if (selectItemList.size == 1) {
                    return
                }
                selectItemList.remove(model)
            } else {
                // Choosing a specific option ends an all selection.
                if (selectItemList.contains(ALL_MODEL)) {
                    selectItemList.clear()
                }
                selectItemList.add(model)
                // Choosing every specific option collapses back to all; for status, 6 items means
                // the 5th specific pick gives just all.
                if (selectItemList.size == itemCount-1) {
                    selectItemList.clear()
                    selectItemList.add(ALL_MODEL)
                }
            }
            notifyDataSetChanged()
        }

    }


    private fun setMargin(holder: BaseViewHolder, position: Int) {
        val margin = ViewUtils.dp2px(16)
        val params = holder.itemView.layoutParams as GridLayoutManager.LayoutParams

        // The 1-based column spreads one 16dp gap across the row; with span 3, position 4 is
        // column 2, giving left and right margins of one third of the gap each.
        val prisition = position % mSpanCount + 1
        val margin_left = margin * (prisition - 1) / mSpanCount
        val margin_right = margin * (mSpanCount - prisition) / mSpanCount
        // Despite its name, this holds the number of rows: 6 items at span 3 give 2.
        val lastColum = if (itemCount % mSpanCount == 0) itemCount / mSpanCount else itemCount / mSpanCount + 1
        // Row of this position, rounded up; position 4 gives 5/3 + 1 = 2, the last row, so it gets
        // no bottom margin.
        val lastRow = ((position + 1) / mSpanCount + if ((position + 1) % mSpanCount == 0) 0 else 1) == lastColum
        val margin_bottom = if (lastRow) 0 else margin
        params.setMargins(margin_left, 0, margin_right, margin_bottom)
    }

    override fun getItemCount(): Int {
        return mItemList.size
    }

    /**
     * Drops every choice and selects all.
     */
    fun resetData() {
        selectItemList.clear()
        selectItemList.add(ALL_MODEL)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        setMargin(holder, position)
        val item = mItemList[position]
        initView(holder, item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val v = LayoutInflater.from(context).inflate(R.layout.ssm_item_filter_common, parent, false)
        return BaseViewHolder(v)
    }


    companion object {
        const val STATUS = 1
        const val NUMBER = 2
        const val TIME = 3
    }

    /**
     * Marks the mode parameter as taking STATUS, NUMBER or TIME. It is kept in source only.
     */
    @kotlin.annotation.Retention(AnnotationRetention.SOURCE)
    @kotlin.annotation.MustBeDocumented
    annotation class Mode

}
