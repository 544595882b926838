/*
 * Null-tolerant View visibility helpers: the comparison returns false for a null view, and the
 * setter skips null views and unchanged values.
 */
package com.dordavex.basemodule.utils.kotline

import android.view.View

/**
 * 检查控件的显示模式 View.GONE、View.VISIBLE、View.INVISIBLE
 */
fun View?.isEqualsVisibility(visibility : Int) : Boolean{
    return if(this == null){
        false
    }else{
        visibility == this.visibility
    }
}
/**
 * 设置控件的显示模式
 */
fun View?.setNewVisibility(visibility : Int){
    if(this == null){
        return
    }
    if(visibility == this.visibility){
        return
    }
    this.visibility = visibility
}
