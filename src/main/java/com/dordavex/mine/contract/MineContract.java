/*
 * Declares the mine page view and an abstract presenter for user info, logout, company bank card
 * info, carrier identity checks and carrier upgrade.
 */
package com.dordavex.mine.contract;

import com.dordavex.basemodule.base.BaseView;
import com.dordavex.basemodule.base.baseImpl.BasePresenterImpl;
import com.dordavex.basemodule.model.mine_model.CheckCarrierStatusModel;
import com.dordavex.basemodule.model.mine_model.UserInfoModel;

public interface MineContract {

    interface View extends BaseView {
        void refreshUI(UserInfoModel info);

        /**
         * The int type pairs with the type taken by checkCarrierIdentity and upgradeCarrier.
         */
        void showCarDialog(int type,CheckCarrierStatusModel checkCarrierStatusModel);

        void upgradeCarrierSuccess(int type);
    }

    abstract class Presenter extends BasePresenterImpl<View> {
        public Presenter(View view) {
            super(view);
        }

        public abstract void getMineInfo();

        /**
         * Neither this method nor getCompanyBankCardInfo has a matching callback in this View.
         */
        public abstract void LoginOut();

        public abstract void getCompanyBankCardInfo();

        public abstract void checkCarrierIdentity(int type);
        public abstract void upgradeCarrier(int type);

    }
}
