/*
 * Presenter bound to the select view, with no behaviour beyond its contract base.
 */
package com.dordavex.mine.presenter.myqualifications

import com.dordavex.mine.contract.myqualifications.MyQualificationsSelectContract

class MyQualificationsSelectPresenter(
    view: MyQualificationsSelectContract.View
) :
    MyQualificationsSelectContract.Presenter(view)
