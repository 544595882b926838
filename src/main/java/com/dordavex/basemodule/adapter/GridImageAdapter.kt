/*
 * Shows a fixed list of image path strings as grid cells and opens a full-screen preview of the
 * whole list when a cell is tapped. The image beans handed to the preview are built once from the
 * constructor data. Each tap starts the preview at the tapped position, from the activity or the
 * fragment given to the constructor.
 */
package com.dordavex.basemodule.adapter

import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import com.dordavex.basemodule.R
import com.dordavex.basemodule.adapter.newadapter.BaseRecyclerViewAdapter
import com.dordavex.basemodule.adapter.viewholder.BaseViewHolder
import com.dordavex.basemodule.constants.NoDataTypeEnum
import com.dordavex.basemodule.model.ImageBean
import com.dordavex.basemodule.utils.kotlin.dp2px
import com.dordavex.basemodule.utils.kotlin.glideIntoAsBitmapPath
import com.dordavex.basemodule.view.PhotoPreview

/**
 * @see PhotoPreview PhotoPreview
 */

class GridImageAdapter private constructor(private var activity: AppCompatActivity?,
                                           private var fragment: Fragment?, data: List<String>?) : BaseRecyclerViewAdapter<String>(R.layout.bm_item_grid_iamge, data, NoDataTypeEnum.NULL) {

    /**
     * Beans in the same order as the constructor data, so a cell's position is also its index
     * here; later data changes do not reach this list.
     */
    private val showList = ArrayList<ImageBean>()

    /**
     * Each public constructor leaves exactly one of activity or fragment non-null, which the click
     * handler in convert relies on.
     */
    constructor(fragment: Fragment, data: List<String>?) : this(null, fragment, data)

    constructor(activity: AppCompatActivity, data: List<String>?) : this(activity, null, data)

    init {

        showList.clear()
        // A null or empty list leaves showList empty; each path becomes a bean whose net path is
        // that string.
        if (data != null && data.isNotEmpty()) data.forEach { path ->
            val imageBean = ImageBean(2)
            imageBean.setNetPath(path)
            showList.add(imageBean)
        }
    }

    override fun convert(holder: BaseViewHolder, path: String, pos: kotlin.Int) {
        val iv_select = holder.getView<ImageView>(R.id.iv)
        // The second argument is 4 dp converted to pixels for the current screen density.
        iv_select.glideIntoAsBitmapPath(path, 4.dp2px())
        // When activity is null, the fragment constructor was used, so fragment!! cannot be null
        // here.
        if (activity == null) holder.itemView.setOnClickListener { PhotoPreview.builder().setPhotos(showList).setCurrentItem(pos).start(fragment!!) }
        else holder.itemView.setOnClickListener { PhotoPreview.builder().setPhotos(showList).setCurrentItem(pos).start(activity!!) }
    }
}
