/*
 * Detail-screen presenter that only passes its view to the base presenter and adds no behaviour.
 */
package com.dordavex.mine.presenter;

import com.dordavex.mine.contract.MyQualificationsDetailContract;

public class MyQualificationsDetailPresenter extends MyQualificationsDetailContract.Presenter {
    public MyQualificationsDetailPresenter(MyQualificationsDetailContract.View view) {
        super(view);
    }
}
