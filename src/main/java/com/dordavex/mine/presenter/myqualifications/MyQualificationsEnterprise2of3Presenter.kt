/*
 * Drives a verification screen through three server calls: requesting a code, loading the person
 * auth detail, and submitting the code. Each call shows progress, passes a MineApi request to
 * subscribe with a CommonObserver, and in both callbacks returns early if mView has become null
 * before touching it. net(c) uses the same detail request for two jobs, selected by its flag:
 * repopulating the screen, or deciding whether a change dialog may open under a daily limit of 4
 * changes.
 */
package com.dordavex.mine.presenter.myqualifications

import com.dordavex.basemodule.http.CommonObserver
import com.dordavex.basemodule.http.ExceptionEngine
import com.dordavex.basemodule.model.mine_model.PersonAuthDetailModel
import com.dordavex.basemodule.utils.ToastUtils
import com.dordavex.mine.api.MineApi
import com.dordavex.mine.contract.myqualifications.MyQualificationsEnterprise2of3Contract

import kotlin.text.Regex

class MyQualificationsEnterprise2of3Presenter (view: MyQualificationsEnterprise2of3Contract.View) :
        MyQualificationsEnterprise2of3Contract.Presenter(view) {
    /**
     * Asks the server to send a code; on success the view starts its countdown, on failure the
     * server's error message is shown.
     */
    override fun getCode() {
        if (mView == null) {
            return
        }
        mView!!.showProgress()
        subscribe(
                MineApi
                        .getInstance()
                        .verifyCode,
                object : CommonObserver<Any>(mView!!.context, false) {

                    public override fun onNext(value: Any) {
                        if (mView == null) {
                            return
                        }
                        ToastUtils.showToast("验证码已发送，请注意接收!")
                        // The countdown starts before progress is dismissed, and only after the
                        // server has accepted the request.
                        mView!!.starCountDown()
                        mView!!.dismissProgress()
                    }

                    public override fun onError(error: ExceptionEngine.ResponseThrowable) {
                        if (mView == null) {
                            return
                        }
                        mView!!.dismissProgress()
                        ToastUtils.showToast(error.message)
                    }
                })
    }

    override fun net(c: Boolean) {
        if (mView == null) {
            return
        }
        mView!!.showProgress()
        subscribe(
                MineApi
                        .getInstance()
                        .personDetail,
                object : CommonObserver<PersonAuthDetailModel>(mView!!.context, false) {

                    public override fun onError(error: ExceptionEngine.ResponseThrowable) {
                        if (mView == null) {
                            return
                        }
                        mView!!.dismissProgress()
                        ToastUtils.showToast(error.message)
                    }

                    public override fun onNext(value: PersonAuthDetailModel) {
                        if (mView == null) {
                            return
                        }
                        // With c true the detail is only used to decide whether a change is
                        // allowed; with c false it is handed to refreshUi and nothing is checked.
                        if (c) {
                            // Progress is dismissed before the count check, so the toast or the
                            // dialog appears with no spinner left on screen.
                            mView!!.dismissProgress()
                            //首先，获取已经更改次数的信息。
                            val integer: Int = when {
                                // An empty changeTimes is read as 0 changes; for example "" gives
                                // 0 and "3" gives 3, and both still open the dialog.
                                value.changeTimes.isEmpty() -> {
                                    0
                                }
                                else -> {
                                    value.changeTimes.toInt()
                                }
                            }
                            //然后判断已经更改次数是否等于大于4.
                            if (integer >= 4) {
                                //如果更改次数已经达到4次，直接提示，今天已经更改4次认证信息，请明天再试
                                ToastUtils.showToast("您今天已经更改4次信息，请明天再试！")
                            } else {
                                mView!!.showDialog()
                            }
                        } else {
                            // In this branch the UI is refreshed first and progress is hidden
                            // afterwards.
                            mView!!.refreshUi(value)
                            mView!!.dismissProgress()
                        }
                    }
                })
    }

    override fun ensureNet(codeStr: String) {
        // matches needs the whole string to fit, so the code must be 4 to 16 digits and nothing
        // else; "123", "12a4" or " 1234" stop here with a toast and no request is sent.
        when (codeStr.matches(Regex(pattern = "\\d{4,16}"))) {
            false -> {
                //弹出
                ToastUtils.showToast("请填写正确验证码！")
            }
            else -> {
                if (mView == null) {
                    return
                }
                mView!!.showProgress()
                // Submits the code with the fixed extra arguments "0" and ""; success() is called
                // on the view only after the server accepts.
                subscribe(
                        MineApi
                                .getInstance()
                                .authCarrierPerson(codeStr, "0", ""),
                        object : CommonObserver<Any>(mView!!.context, false) {

                            public override fun onNext(value: Any) {
                                if (mView == null) {
                                    return
                                }
                                mView!!.dismissProgress()
                                mView!!.success()
                            }

                            public override fun onError(error: ExceptionEngine.ResponseThrowable) {
                                if (mView == null) {
                                    return
                                }
                                mView!!.dismissProgress()
                                ToastUtils.showToast(error.message)
                            }
                        })
            }
        }
    }
}
