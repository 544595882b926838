/*
 * Backs the dispatch detail screen with three view-driven actions: loading a dispatch's details
 * into the view, marking a dispatch complete, and downloading a file to open as a PDF. The first
 * two go through the base presenter's subscribe with a CommonObserver and report errors by
 * message. The download subscribes directly with its own Observer.
 */
package com.renmenex.thor.dispatchmodule.presenter;

import android.os.Environment;

import com.renmenex.thor.dispatchmodule.api.DispatchApi;
import com.renmenex.thor.dispatchmodule.contract.DispatchDetailContract;
import com.dordavex.basemodule.api.BaseModuleApi;
import com.dordavex.basemodule.http.CommonObserver;
import com.dordavex.basemodule.http.ExceptionEngine;
import com.dordavex.basemodule.model.dispatch_model.DispatchDetailModel;
import com.dordavex.basemodule.utils.CommonUtils;
import com.dordavex.basemodule.utils.FileUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import okhttp3.ResponseBody;

public class DispatchDetailPresenter extends DispatchDetailContract.Presenter {

    public DispatchDetailPresenter(DispatchDetailContract.View view) {
        super(view);
    }

    @Override
    public void completeDispatch(String id) {
        // On success the view gets both a fixed message and completeDispatchSuccess, so it can
        // update itself after the toast.
        subscribe(DispatchApi.getInstance().completeDispatch(id), new CommonObserver<String>(mView.getContext()) {
            @Override
            public void onError(ExceptionEngine.ResponseThrowable e) {
                mView.showMessage(e.getMessage());
            }

            @Override
            public void onNext(String baseModel) {
                mView.showMessage("调度完成");
                mView.completeDispatchSuccess();
            }
        });
    }

    @Override
    public void getDispatchDetail(String id) {
        subscribe(DispatchApi.getInstance().getDispatchDetail(id), new CommonObserver<DispatchDetailModel>(mView.getContext()) {
            @Override
            public void onError(ExceptionEngine.ResponseThrowable e) {
                // Both outcomes hide a progress indicator that this method never shows itself.
                mView.dismissProgress();
                mView.showMessage(e.getMessage());
            }

            @Override
            public void onNext(DispatchDetailModel model) {
                mView.dismissProgress();
                mView.refresh(model);
            }
        });
    }

    @Override
    public void processDownLoad(String url, String name) {
        mView.showProgress();
        BaseModuleApi.getInstance().downloadFile(url)
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onComplete() {
                        // Progress is hidden in onNext, onComplete and onError, so every ending
                        // clears it.
                        mView.dismissProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.dismissProgress();
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // This Observer does not go through the base subscribe, so its disposable
                        // is passed to addDisposable here.
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(ResponseBody body) {
                        mView.dismissProgress();
                        // Files land in a fixed folder under the app's external Downloads
                        // directory, for example <downloads>/LeYiYunTu/<name>.
                        String filePath = mView.getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator + "LeYiYunTu";
                        // The body is written before the file is opened because the viewer reads
                        // the same filePath and name that were just written.
                        FileUtils.writeResponseBodyToDisk(filePath, name, body);
                        // 查看PDF
                        File pdfFile = new File(filePath, name);
                        CommonUtils.openPDFInFile(mView.getContext(), pdfFile);
                    }
                });
    }

}
