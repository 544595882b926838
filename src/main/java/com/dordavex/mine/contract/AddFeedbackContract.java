/*
 * Defines the add-feedback view and an abstract presenter built around it, for uploading images
 * and saving the feedback.
 */
package com.dordavex.mine.contract;

import com.dordavex.basemodule.base.BaseView;
import com.dordavex.basemodule.base.baseImpl.BasePresenterImpl;
import com.dordavex.basemodule.model.ImageBean;

import java.util.List;

public interface AddFeedbackContract {

    interface View extends BaseView {
        void refreshView();

        void uploadSuccess(List<String> list);
    }

    /**
     * The bare name View resolves to the nested interface above, not android.view.View, which this
     * file does not import.
     */
    abstract class Presenter extends BasePresenterImpl<View> {
        public Presenter(View view) {
            super(view);
        }

        public abstract void upload(List<ImageBean> images);

        public abstract void sava(String title, String content, String contactWay, List<String> images);
    }
}
