/*
 * Saves an exception record for an order and uploads images for it, reporting the results through
 * the add-exception view. Both calls run through subscribe with a CommonObserver, which shows the
 * outcome as a message or a toast. The upload sends only watermarked copies and hands the server's
 * relative paths to uploadSuccess.
 */
package com.renmenex.thor.exceptionrecord.presenter;

import android.text.TextUtils;

import com.renmenex.thor.exceptionrecord.api.ExceptionRecordApi;
import com.renmenex.thor.exceptionrecord.contract.AddExceptionContract;
import com.dordavex.basemodule.api.BaseModuleApi;
import com.dordavex.basemodule.http.CommonObserver;
import com.dordavex.basemodule.http.ExceptionEngine;
import com.dordavex.basemodule.model.ImageBean;
import com.dordavex.basemodule.model.ImageModel;
import com.dordavex.basemodule.utils.ShowMassageUtil;

import java.util.ArrayList;
import java.util.List;

public class AddExceptionPresenter extends AddExceptionContract.Presenter {

    public AddExceptionPresenter(AddExceptionContract.View view) {
        super(view);
    }

    @Override
    public void sava(String orderId, String t, String content, List<String> filesPath) {
        // On success, shows a fixed confirmation and then calls refreshView; on failure, only the
        // error message is shown and the view is not refreshed.
        subscribe(ExceptionRecordApi.INSTANCE.addComplain(orderId, t, content, filesPath),new CommonObserver<Object>(mView.getContext()) {
            @Override
            public void onError(ExceptionEngine.ResponseThrowable throwable) {
                mView.showMessage(throwable.getMessage());
            }

            @Override
            public void onNext(Object result) {
                mView.showMessage("您的异常记录已提交，我们会尽快与您联系");
                mView.refreshView();
            }
        });
    }

    @Override
    public void upload(List<ImageBean> list) {

        List<String> paths = new ArrayList<>();
        // Only images with a non-empty watermark path are uploaded; for example, three images
        // where one has no watermark path send two files.
        for (int i = 0; i < list.size(); i++) {
            if(!TextUtils.isEmpty(list.get(i).getWaterMarkPath()))
                paths.add(list.get(i).getWaterMarkPath());
        }
        String[] files = paths.toArray(new String[paths.size()]);
        subscribe(BaseModuleApi.getInstance().uploadFiles(files), new CommonObserver<List<ImageModel>>(mView.getContext(), false) {
            @Override
            public void onError(ExceptionEngine.ResponseThrowable throwable) {
                // Progress is dismissed first in both callbacks, before the error or the result is
                // handled.
                dismissProgress();
                ShowMassageUtil.showErrorToast(throwable.getMessage());
            }

            @Override
            public void onNext(List<ImageModel> result) {
                dismissProgress();
                // A null result ends quietly, without calling uploadSuccess.
                if (result == null) {
                    return;
                }
                List<String> relativePathList = new ArrayList<>();
                // Relative paths are collected in the order the server returned them.
                for (int i = 0; i < result.size(); i++) {
                    relativePathList.add(result.get(i).getRelativePath());
                }
                mView.uploadSuccess(relativePathList);
            }
        });
    }

}
