/*
 * Pairs the add-exception view, which receives uploaded file paths and a refresh call, with a
 * presenter bound to that view that saves a record and uploads images.
 */
package com.renmenex.thor.exceptionrecord.contract;

import com.dordavex.basemodule.base.BaseView;
import com.dordavex.basemodule.base.baseImpl.BasePresenterImpl;
import com.dordavex.basemodule.model.ImageBean;

import java.util.List;

public interface AddExceptionContract {


    interface View extends BaseView {

        void  uploadSuccess(List<String> paths);
        void refreshView();
    }

    abstract class Presenter extends BasePresenterImpl<View> {

        public Presenter(View view) {
            super(view);
        }


        public abstract void sava(String orderId, String t, String content, List<String> filesPath);
        public abstract void upload(List<ImageBean> list);


    }
}
