/*
 * Click consumer that ignores the emitted value and opens the complaint screen through
 * ARouterManagerUtils.
 */
package com.dordavex.mine.view

import com.dordavex.basemodule.utils.ARouterManagerUtils

import io.reactivex.functions.Consumer

internal object MineFragmentInitEventClosure8 : Consumer<Unit> {
    override fun accept(unit: Unit?) {
        ARouterManagerUtils.gotoComplainActivity()
    }


}
