/*
 * Submits user feedback with photo attachments, using the same two-step flow as the complaint
 * screens. upload sends the watermarked image files and gives the resulting relative paths to the
 * view through uploadSuccess. sava then posts the feedback through MineApi.addFeedback with those
 * paths. Every outcome is shown through mView from the CommonObserver callbacks.
 */
package com.dordavex.mine.presenter;

import android.text.TextUtils;

import com.dordavex.basemodule.http.CommonObserver;
import com.dordavex.basemodule.http.ExceptionEngine;
import com.dordavex.basemodule.model.ImageBean;
import com.dordavex.basemodule.model.ImageModel;
import com.dordavex.basemodule.utils.ShowMassageUtil;
import com.dordavex.mine.api.MineApi;
import com.dordavex.mine.contract.AddFeedbackContract;

import java.util.ArrayList;
import java.util.List;

public class AddFeedbackPresenter extends AddFeedbackContract.Presenter {

    public AddFeedbackPresenter(AddFeedbackContract.View v) {
        super(v);
    }

    /**
     * On success it shows the feedback-received message and calls refreshView. On failure it shows
     * only the error text.
     */
    @Override
    public void sava(String type, String content, String tel, List<String> attachmentPaths) {
        subscribe(MineApi.getInstance().addFeedback(type,content,tel,attachmentPaths), new CommonObserver<Object>(mView.getContext()) {
            @Override
            public void onNext(Object object) {
                mView.showMessage("您的反馈已提交，我们会尽快与您联系");
                mView.refreshView();
            }

            @Override
            public void onError(ExceptionEngine.ResponseThrowable err) {
                mView.showMessage(err.getMessage());
            }
        });
    }

    @Override
    public void upload(List<ImageBean> list) {
        // Skips images whose watermark path is null or empty. Paths "x", null and "y" send ["x",
        // "y"]. list must be non-null, because size() is called on it.
        List<String> imgs = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if(!TextUtils.isEmpty(list.get(i).getWaterMarkPath())){
                imgs.add(list.get(i).getWaterMarkPath());
            }
        }
        String[] imagess = imgs.toArray(new String[imgs.size()]);
        // This observer gets false as its second constructor argument, whereas sava's does not.
        subscribe(MineApi.getInstance().uploadFiles(imagess), new CommonObserver<List<ImageModel>>(mView.getContext(), false) {
            @Override
            public void onError(ExceptionEngine.ResponseThrowable err) {
                // dismissProgress runs first in both branches, so the progress is closed whether
                // the upload fails or succeeds.
                dismissProgress();
                ShowMassageUtil.showErrorToast(err.getMessage());
            }

            @Override
            public void onNext(List<ImageModel> list) {
                dismissProgress();
                // Here list is the server's response. A null response skips uploadSuccess
                // entirely.
                if(list == null){
                    return;
                }
                List<String> urls = new ArrayList<>();

                // Builds one relative path per returned model, in response order.
                for (int i = 0; i < list.size(); i++) {
                    urls.add(list.get(i).getRelativePath());
                }
                mView.uploadSuccess(urls);
            }
        });
    }
}
