/*
 * Connects a NoticeContract view to its base presenter; the paging override takes a page number.
 */
package com.dordavex.mainmodule.presenter;

import com.dordavex.mainmodule.contract.NoticeContract;

public class NoticePresenter extends NoticeContract.Presenter {

    public NoticePresenter(NoticeContract.View view) {
        super(view);
    }

    @Override
    public void getNoticeList(int pageNumber) {

    }
}
