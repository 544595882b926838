/*
 * Shows the chosen provinces and cities as grid chips, one per entry in the caller's list. The
 * list is shared by reference, so tapping a chip removes that entry from a list the caller also
 * sees. resetData empties that same shared list. After each change the whole grid is rebound.
 */
package com.renmenex.thor.sourcesupplymodule.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renmenex.thor.sourcesupplymodule.R
import com.dordavex.basemodule.adapter.viewholder.BaseViewHolder
import com.dordavex.basemodule.model.ProvinceCityModel
import com.dordavex.basemodule.utils.ViewUtils

class FilterProvinceCityAdapter(private val itemList: ArrayList<ProvinceCityModel>, private val rv: RecyclerView, private val context: Context) : RecyclerView.Adapter<BaseViewHolder>() {
    /**
     * Read lazily when margins are first set, which requires a GridLayoutManager on the
     * RecyclerView.
     */
    private val mSpanCount: Int by lazy {
        (rv.layoutManager as GridLayoutManager).spanCount
    }

    private fun initEvent(holder: BaseViewHolder, c: ProvinceCityModel) {
        holder.itemView.setOnClickListener {
            // Removes the bound object from the shared list, so every later position shifts down
            // by one.
            itemList.remove(c)
            notifyDataSetChanged()
        }
    }

    private fun initView(holder: BaseViewHolder, model: ProvinceCityModel) {
        val itemLayout = holder.getView(R.id.item_ll) as LinearLayout
        val name = holder.getView(R.id.name_tv) as TextView
        // Selection state comes only from the model's own flag, not from this adapter.
        itemLayout.isSelected = model.isSelect
        name.isSelected = model.isSelect
        name.text = model.name
    }

    private fun setMargin(holder: BaseViewHolder, position: Int) {
        val margin = ViewUtils.dp2px(16)
        val params = holder.itemView.layoutParams as GridLayoutManager.LayoutParams

        // Spreads a 16dp horizontal gap across the columns; with span 2, column 1 gets no left
        // margin and half the gap on the right.
        val prisition = position % mSpanCount + 1
        val margin_left = margin * (prisition - 1) / mSpanCount
        val margin_right = margin * (mSpanCount - prisition) / mSpanCount
        // Every row gets a top gap and no bottom gap.
        val margin_top = ViewUtils.dp2px(12)
        params.setMargins(margin_left, margin_top, margin_right, 0)
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    /**
     * Empties the caller's list too, since it is the same object.
     */
    fun resetData() {
        itemList.clear()
        notifyDataSetChanged()

    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        setMargin(holder, position)
        val item = itemList[position]
        initView(holder, item)
        initEvent(holder, item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val v = LayoutInflater.from(context).inflate(R.layout.ssm_item_filter_province_city, parent, false)
        return BaseViewHolder(v)
    }
}
