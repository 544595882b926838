/*
 * Pairs the welcome screen's view callbacks with the presenter that drives them. The presenter is
 * built on BasePresenterImpl with a View and starts the config and splash requests. The view
 * receives the results, request failures and the class of the next screen to open.
 */
package com.dordavex.mainmodule.contract;

import com.dordavex.basemodule.base.BaseView;
import com.dordavex.basemodule.base.baseImpl.BasePresenterImpl;
import com.dordavex.basemodule.model.app_model.WelcomeModel;

public interface WelcomeContract {
    interface View extends BaseView {

        void refreshUI(WelcomeModel model);

        void requestFail();

        void navigationTo(Class<?> cls);
    }

    abstract class Presenter extends BasePresenterImpl<View> {
        public Presenter(View view) {
            super(view);
        }

        public abstract void getStarTheFigure();

        public abstract void requestConfig();

        public abstract void requestSplashImg();
    }
}
