/*
 * A fragment that shows one empty-state image chosen from NoDataTypeEnum. The image comes from
 * setImageResource if it was called, otherwise from the imageResourceId argument. If there is
 * neither, the NO_DATA image is used.
 */
package com.dordavex.basemodule.view.nodata

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.dordavex.basemodule.R
import com.dordavex.basemodule.constants.NoDataTypeEnum

/**
 * 无数据（无网络、无结果…）时显示的一张图
 */
@Route(path = "/bm/NoDataFragment")
class NoDataFragment : Fragment() {

    private var mImageView: ImageView? = null

    private var mImageResourceId = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.bm_f_no_data, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mImageView = view.findViewById(R.id.iv_no_data)
        // A value set by setImageResource before the view existed takes priority over the
        // arguments.
        if (mImageResourceId == 0) {
            mImageResourceId = arguments?.getInt("imageResourceId", NoDataTypeEnum.NO_DATA.imageResourceId)
                ?: NoDataTypeEnum.NO_DATA.imageResourceId
        }
        mImageView?.setImageResource(mImageResourceId)
    }

    /**
     * Works before the view exists too: the id is stored and then applied in onViewCreated.
     */
    fun setImageResource(type: NoDataTypeEnum) {
        mImageResourceId = type.imageResourceId
        mImageView?.setImageResource(mImageResourceId)
    }
}
