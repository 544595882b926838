/*
 * Singleton that turns method arguments into token-carrying parameter maps and forwards them to
 * NoticeService. It returns the Observables unsubscribed, so the caller decides when to run them.
 */
package com.dordavex.basemodule.http.api;

import com.dordavex.basemodule.http.HttpParam;
import com.dordavex.basemodule.model.NoticeModel;
import com.dordavex.basemodule.model.NoticeNOReadCountModel;
import com.dordavex.basemodule.model.PageInfo;

import io.reactivex.Observable;

import java.util.HashMap;

/**
 * Description:通知公告接口
 */
public class NoticeApi {
    /**
     * Kept as text because the parameter maps hold only strings; every list request asks for 15
     * items.
     */
    private static final String PAGE_SIZE = "15";

    private static NoticeApi instance = new NoticeApi();

    public static NoticeApi getInstance() {
        return instance;
    }

    /**
     * Created in the constructor, which runs during class initialization, so RetroAPIFactory and
     * the application instance must be available when NoticeApi is first touched.
     */
    private final NoticeService noticeService = RetroAPIFactory.create(NoticeService.class);

    /**
     * 未读公告数
     */
    public Observable<HttpResult<NoticeNOReadCountModel>> getNotReadCount() {
        return noticeService.getNotReadCount(HttpParam.createParams().end());
    }

    /**
     * 公告列表（分页）
     */
    public Observable<HttpResult<PageInfo<NoticeModel>>> getNoticeList(int pageNum, String tags) {
        // For pageNum 2 and tags "x" the body is {token, pageNum:"2", pageSize:"15", tags:"x"}. A
        // null tags value is kept and sent as JSON null.
        HashMap<String, String> params = HttpParam.createParams()
                .putParam("pageNum", String.valueOf(pageNum))
                .putParam("pageSize", PAGE_SIZE)
                .putParam("tags", tags)
                .end();
        return noticeService.getNoticeList(params);
    }

    /**
     * 全部设为已读
     */
    public Observable<HttpResult<String>> noticeReadAll(String tags) {
        return noticeService.noticeReadAll(HttpParam.createParams().putParam("tags", tags).end());
    }

    /**
     * 升级为车主
     */
    public Observable<HttpResult<String>> upgradeCarrier() {
        return noticeService.upgradeCarrier(HttpParam.createParams().end());
    }
}
