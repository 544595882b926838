/*
 * Shows notices in a dimmed popup whose list and paging are driven from outside. The popup owns
 * the RecyclerView, its InformAdapter and the refresh layout, and on pull-to-refresh and load-more
 * it hands the adapter and layout to the OnDialogListener so the caller fills the list. BasePopup
 * calls configureLayout to size the window and bindViews to wire the views. The "read all" header
 * action is also forwarded to the listener.
 */
package com.dordavex.mainmodule.dialog;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dordavex.basemodule.adapter.CommonAdapter;
import com.dordavex.basemodule.adapter.InformAdapter;
import com.dordavex.basemodule.model.NoticeModel;
import com.dordavex.basemodule.widget.popupwindow.BasePopup;
import com.dordavex.mainmodule.R;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class InformPopupWindow extends BasePopup<InformPopupWindow> {
    private RelativeLayout rl_title;
    private TextView tv_read_all;
    /**
     * Starts empty and is given to the adapter in bindViews; the popup never adds to it itself.
     */
    private List<NoticeModel> sortMessages = new ArrayList<>();
    private RecyclerView rv_list;
    private InformAdapter informAdapter;
    private CommonAdapter adapter;
    private RefreshLayout refreshLayout;
    /**
     * Only the value 2 selects the right-hand title background. Every other value, including the
     * default 1 that the constructor replaces, uses the left one.
     */
    private int noticeLocation = 1;
    private Context context;
    private OnDialogListener listener;

    protected InformPopupWindow(Context context, int noticeLocation,final OnDialogListener listener) {
        this.noticeLocation = noticeLocation;
        this.context = context;
        this.listener = listener;
        setContext(context);
    }

    public static InformPopupWindow create(Context context, int noticeLocation,final OnDialogListener listener) {
        return new InformPopupWindow(context, noticeLocation,listener);
    }

    @Override
    protected void configureLayout() {
        // 设置灰色的背景
        setContentView(R.layout.popuwindow_inform);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Sizes come from the screen: a 1080×2340 display gives 1004 px wide (1004.4 truncated)
        // and 1404 px high.
        setWidth((int) (dm.widthPixels * 0.93));
        setHeight((int) (dm.heightPixels * 0.6));
        setBackgroundDimEnable(true).setDimValue(0.5f);
    }


    @Override
    protected void bindViews(final View view, final InformPopupWindow popup) {
        rl_title = findViewById(R.id.rl_title);
        if (noticeLocation == 2) {
            rl_title.setBackgroundResource(R.drawable.inform_dialog_title_right_bg);
        } else {
            rl_title.setBackgroundResource(R.drawable.inform_dialog_title_left_bg);
        }
        tv_read_all = findViewById(R.id.tv_read_all);
        tv_read_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.noticeReadAll();
            }
        });
        rv_list = findViewById(R.id.rv_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        rv_list.setLayoutManager(layoutManager);
        informAdapter = new InformAdapter(context, sortMessages);
        rv_list.setAdapter(informAdapter);

        refreshLayout = (RefreshLayout) findViewById(R.id.srl);
        // 主动加载数据
        refreshLayout.autoRefresh();
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            // The refresh indicator is closed right after the listener returns, not when any data
            // it requests arrives.
            listener.onRefresh(informAdapter, refreshLayout);
            refreshLayout.finishRefresh();
        });
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            listener.onLoadMore(informAdapter, refreshLayout);
            refreshLayout.finishLoadMore();
        });

    }

    /**
     * Supplied by the caller. The listener must not be null, because the click and refresh
     * handlers call it without a check.
     */
    public interface OnDialogListener {
        void noticeReadAll();//全部设为已读

        void onRefresh(InformAdapter informAdapter, RefreshLayout refreshLayout);

        void onLoadMore(InformAdapter informAdapter, RefreshLayout refreshLayout);

    }
}
