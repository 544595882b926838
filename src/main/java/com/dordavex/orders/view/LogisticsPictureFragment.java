/*
 * Shows a shipment's evidence photos grouped by ticket type in a read-only list, and lets the user
 * switch to an editor with five photo grids, add or remove photos in each, and submit them.
 * initData asks the presenter for the tickets of oid, and the presenter answers through refreshUI,
 * which fills the read-only list, rebuilds the five editable lists through initEditDatas and sets
 * the audit banner and edit button. Adding photos runs PhotoPicker, then onActivityResult, then
 * the presenter's upload, then uploadSuccess, with addFlag remembering which grid started the
 * pick. Submitting turns the grids back into ticket models, checks the counts per type and calls
 * uploadTickets; submitSuccess then reloads the tickets.
 */
package com.dordavex.orders.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jakewharton.rxbinding3.view.RxView;
import com.dordavex.basemodule.adapter.CommonAdapter;
import com.dordavex.basemodule.adapter.CustomViewHolder;
import com.dordavex.basemodule.adapter.PhotoPickerAdapter;
import com.dordavex.basemodule.base.BaseFragment;
import com.dordavex.basemodule.model.ImageBean;
import com.dordavex.basemodule.utils.ShowImageUtils;
import com.dordavex.basemodule.view.PhotoPicker;
import com.dordavex.basemodule.view.PhotoPreview;
import com.dordavex.orders.R;
import com.dordavex.orders.contract.LogisticsTicketsContract;
import com.dordavex.orders.model.LogisticsTicketsEvidenceModel;
import com.dordavex.orders.model.LogisticsTicketsModel;
import com.dordavex.orders.model.LogisticsTicketsPahtModel;
import com.dordavex.orders.presenter.LogisticsTicketsPresenter;
import com.dordavex.resmodule.widget.GridSpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * Acts as the view side of LogisticsTicketsContract: the presenter created in initData calls back
 * into refreshUI, showNoDataImgTip, submitSuccess and uploadSuccess.
 */
public class LogisticsPictureFragment extends BaseFragment<LogisticsTicketsPresenter> implements LogisticsTicketsContract.View {
    private LinearLayout ll_top_content;
    private TextView tv_audit_time;
    private ImageView iv_audit;
    private TextView tv_status;
    private TextView tv_reject_time;
    private TextView tv_reject_label;
    private TextView tv_reject_reason;
    private TextView tv_edit;
    private LinearLayout ll_btns;
    private TextView tv_cancel;
    private TextView tv_submit;
    /**
     * Read from the arguments in initView and passed to every presenter request, so it must be set
     * before initData and the click handlers run.
     */
    private String oid;
    /**
     * Compared in refreshUI against two fixed codes to decide whether the audit header, and with
     * it the edit button, can appear at all.
     */
    private String status;
    private NestedScrollView ns_content;
    private RecyclerView rv_picture_evidence_show;
    private LinearLayout ll_picture_evidence;
    private RecyclerView rv_picture_evidence_pic2;
    private RecyclerView rv_picture_evidence_pic3;
    private RecyclerView rv_picture_evidence_pic4;
    private RecyclerView rv_picture_evidence_pic5;
    private RecyclerView rv_picture_evidence_pic6;
    /**
     * Backing list of adapterShow; refreshUI clears and refills this same instance, because the
     * adapter keeps the reference it was built with and would not see a replaced list.
     */
    private List<LogisticsTicketsEvidenceModel> datasShow = new ArrayList<>();
    private List<LogisticsTicketsEvidenceModel> datasEdit = new ArrayList<>();
    private CommonAdapter<LogisticsTicketsEvidenceModel> adapterShow;
    /**
     * Reassigned on every bind of an outer row, so after binding it refers only to the inner
     * adapter of the last row bound.
     */
    private CommonAdapter<LogisticsTicketsPahtModel> adapterShowItem;

    private PhotoPickerAdapter mPhotoPickerAdapter2;
    private PhotoPickerAdapter mPhotoPickerAdapter3;
    private PhotoPickerAdapter mPhotoPickerAdapter4;
    private PhotoPickerAdapter mPhotoPickerAdapter5;
    private PhotoPickerAdapter mPhotoPickerAdapter6;
    private ImageView ivNoData;


    /**
     * Each of these five lists is the data of the picker adapter with the same suffix, and the
     * suffix is the ticket type code; when a type holds fewer than two photos, index 0 is the add
     * tile.
     */
    private ArrayList<ImageBean> ticketsPahtImageBean2 = new ArrayList<>();
    private ArrayList<ImageBean> ticketsPahtImageBean3 = new ArrayList<>();
    private ArrayList<ImageBean> ticketsPahtImageBean4 = new ArrayList<>();
    private ArrayList<ImageBean> ticketsPahtImageBean5 = new ArrayList<>();
    private ArrayList<ImageBean> ticketsPahtImageBean6 = new ArrayList<>();
    /**
     * Single add tile shared by all five lists; the code recognises it by getType() == 1 rather
     * than by reference, both when a cell is tapped and when submit skips it.
     */
    private ImageBean imageAdd = new ImageBean(1);
    private static final String TAG = LogisticsPictureFragment.class.getName();
    /**
     * Set to "2" through "6" when a grid opens the picker and read back in onActivityResult, so
     * only the most recent pick is tracked; a second pick before the first upload returns would
     * redirect the result.
     */
    private String addFlag;
    private Handler handler;

    /**
     * Stores oid and status in the argument bundle rather than in fields, so they survive the
     * fragment being recreated and are read back in initView.
     */
    public static LogisticsPictureFragment getInstance(String oid, String s) {
        LogisticsPictureFragment mPictureEvidence = new LogisticsPictureFragment();
        Bundle args = new Bundle();
        args.putString("oid", oid);
        args.putString("status", s);
        mPictureEvidence.setArguments(args);
        return mPictureEvidence;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_logistics_picture;
    }

    @Override
    protected void initView(View rootView) {
        ivNoData = rootView.findViewById(com.dordavex.orders.R.id.iv_no_data);
        // Without arguments, for example when the fragment is built without getInstance, oid and
        // status stay null.
        if (getArguments() != null) {
            oid = getArguments().getString("oid");
            status = getArguments().getString("status");
        }

        ll_top_content = rootView.findViewById(com.dordavex.orders.R.id.ll_top_content);
        tv_audit_time = rootView.findViewById(com.dordavex.orders.R.id.tv_audit_time);
        iv_audit = rootView.findViewById(com.dordavex.orders.R.id.iv_audit);
        tv_status = rootView.findViewById(com.dordavex.orders.R.id.tv_status);
        tv_reject_time = rootView.findViewById(com.dordavex.orders.R.id.tv_reject_time);
        tv_reject_label = rootView.findViewById(com.dordavex.orders.R.id.tv_reject_label);
        tv_reject_reason = rootView.findViewById(com.dordavex.orders.R.id.tv_reject_reason);
        tv_edit = rootView.findViewById(com.dordavex.orders.R.id.tv_edit);

        ll_btns = rootView.findViewById(com.dordavex.orders.R.id.ll_btns);
        tv_cancel = rootView.findViewById(com.dordavex.orders.R.id.tv_cancel);
        tv_submit = rootView.findViewById(com.dordavex.orders.R.id.tv_submit);


        ll_picture_evidence = rootView.findViewById(com.dordavex.orders.R.id.ll_picture_evidence);
        rv_picture_evidence_show = rootView.findViewById(com.dordavex.orders.R.id.rv_picture_evidence_show);

        // 展示凭证图片
        rv_picture_evidence_show.setHasFixedSize(true);
        rv_picture_evidence_show.setNestedScrollingEnabled(false);
        // One row per ticket type from datasShow; each bind builds a 4-column inner grid and a
        // fresh inner adapter for that row's pictures.
        adapterShow = new CommonAdapter<LogisticsTicketsEvidenceModel>(mContext, com.dordavex.orders.R.layout.ordersmodul_detail_picture_evidence_recycle_item, datasShow) {
            @Override
            public void convert(CustomViewHolder holder, LogisticsTicketsEvidenceModel logisticsTicketsEvidenceModel, int position) {
                TextView tv_picture_evidence_type = holder.getView(com.dordavex.orders.R.id.tv_picture_evidence_type);
                tv_picture_evidence_type.setText(logisticsTicketsEvidenceModel.getTicketTypeText());
                RecyclerView rv_picture_evidence_pic = holder.getView(com.dordavex.orders.R.id.rv_picture_evidence_pic);
                rv_picture_evidence_pic.setLayoutManager(new GridLayoutManager(mContext, 4));
                rv_picture_evidence_pic.setNestedScrollingEnabled(false);

                // Built anew on each bind in the same order as cards, so a thumbnail's position in
                // the inner grid is also its index here; tapping the third thumbnail passes
                // position 2 and the preview opens imageBeans[2].
                final ArrayList<ImageBean> imageBeans = new ArrayList<ImageBean>();//原图预览
                List<LogisticsTicketsPahtModel> cards = logisticsTicketsEvidenceModel.getTicketsList();
                // A row whose ticketsList is null yields an empty preview list.
                if (cards != null) {
                    for (LogisticsTicketsPahtModel ticketsPahtModel : cards) {
                        ImageBean bean = new ImageBean(2);
                        bean.setNetPath(ticketsPahtModel.getImageRealPath());
                        imageBeans.add(bean);
                    }
                }

                adapterShowItem = new CommonAdapter<LogisticsTicketsPahtModel>(mContext, com.dordavex.orders.R.layout.ordersmodul_detail_picture_evidence_recycle_item_item, cards) {
                    @Override
                    public void convert(CustomViewHolder holder, LogisticsTicketsPahtModel logisticsTicketsPahtModel, int position) {
                        ImageView iv_picture_evidence_img = holder.getView(com.dordavex.orders.R.id.iv_picture_evidence_img);
                        ShowImageUtils.showRoundImageWithMemoryCache(mContext, logisticsTicketsPahtModel.getImageRealPath(), iv_picture_evidence_img, 4);
                        iv_picture_evidence_img.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Started with the fragment itself, so any result the preview
                                // returns is delivered to this fragment.
                                PhotoPreview.builder()
                                        .setPhotos(imageBeans)
                                        .setCurrentItem(position)
                                        .start(LogisticsPictureFragment.this);

                            }
                        });
                    }
                };
                rv_picture_evidence_pic.setAdapter(adapterShowItem);
            }
        };
        rv_picture_evidence_show.setAdapter(adapterShow);


    /*===================================================各种单据===============================================*/

        ns_content = rootView.findViewById(com.dordavex.orders.R.id.ns_content);
        rv_picture_evidence_pic2 = rootView.findViewById(com.dordavex.orders.R.id.rv_picture_evidence_pic2);
        // Three columns with 18 and 18 spacing; the same layout is used for all five editable
        // grids.
        rv_picture_evidence_pic2.setLayoutManager(new GridLayoutManager(mContext, 3));
        rv_picture_evidence_pic2.addItemDecoration(new GridSpaceItemDecoration(18, 18, 3));
        rv_picture_evidence_pic2.setNestedScrollingEnabled(false);
        // Grid for ticket type 2; the grids for types 3 to 6 below repeat this logic with their
        // own list, adapter and flag, so a change here usually has to be made in all five.
        mPhotoPickerAdapter2 = new PhotoPickerAdapter(mContext, ticketsPahtImageBean2, new PhotoPickerAdapter.OnItemClickListener() {
            @Override
            public void itemClick(int position) {
                // Type 1 is the add tile, so tapping it starts the picker and tapping any other
                // cell previews the photos.
                int type = ticketsPahtImageBean2.get(position).getType();
                if (type == 1) {
                    // Must be set before the picker starts, because onActivityResult has no other
                    // way to know which grid the selection belongs to.
                    addFlag="2";
                    // The picker is limited to two photos and is handed this grid's current list
                    // as its selection.
                    PhotoPicker.builder()
                            .setPhotoCount(2)
                            .setShowCamera(true)
                            .setPreviewEnabled(false)
                            .setSelected(ticketsPahtImageBean2)
                            .start(LogisticsPictureFragment.this);
                } else {
                    // Shifts the preview index past the add tile when it sits at the head: with
                    // [add, p1] tapping p1 gives position 1 and current item 0, while with [p1,
                    // p2] tapping p2 keeps position 1.
                    int type1 = ticketsPahtImageBean2.get(0).getType();

                    boolean preview = type1 == 1;

                    PhotoPreview.builder()
                            .setPhotos(ticketsPahtImageBean2)
                            .setCurrentItem(preview ? position - 1 : position)
                            .start(LogisticsPictureFragment.this);
                }
            }

            @Override
            public void deleteClick(int position) {
                // After removing the cell, re-inserts the add tile at the front if the head is now
                // a photo, so the grid again offers adding; for [p1, p2], deleting index 0 leaves
                // [p2] and then [add, p2], while for [add, p1], deleting index 1 leaves [add]
                // unchanged.
                ticketsPahtImageBean2.remove(position);
                if (ticketsPahtImageBean2.get(0).getType() != 1) {
                    ticketsPahtImageBean2.add(0, imageAdd);
                }
                mPhotoPickerAdapter2.notifyDataSetChanged();
            }
        });
        rv_picture_evidence_pic2.setAdapter(mPhotoPickerAdapter2);

        // Grid for ticket type 3, which submit requires to hold at least one photo; the logic
        // otherwise matches grid 2.
        rv_picture_evidence_pic3 = rootView.findViewById(com.dordavex.orders.R.id.rv_picture_evidence_pic3);
        rv_picture_evidence_pic3.setLayoutManager(new GridLayoutManager(mContext, 3));
        rv_picture_evidence_pic3.addItemDecoration(new GridSpaceItemDecoration(18, 18, 3));
        rv_picture_evidence_pic3.setNestedScrollingEnabled(false);
        mPhotoPickerAdapter3 = new PhotoPickerAdapter(mContext, ticketsPahtImageBean3, new PhotoPickerAdapter.OnItemClickListener() {
            @Override
            public void itemClick(int position) {
                int type = ticketsPahtImageBean3.get(position).getType();
                if (type == 1) {
                    addFlag="3";
                    PhotoPicker.builder()
                            .setPhotoCount(2)
                            .setShowCamera(true)
                            .setPreviewEnabled(false)
                            .setSelected(ticketsPahtImageBean3)
                            .start(LogisticsPictureFragment.this);
                } else {
                    int type1 = ticketsPahtImageBean3.get(0).getType();

                    boolean preview = type1 == 1;

                    PhotoPreview.builder()
                            .setPhotos(ticketsPahtImageBean3)
                            .setCurrentItem(preview ? position - 1 : position)
                            .start(LogisticsPictureFragment.this);
                }
            }

            @Override
            public void deleteClick(int position) {
                ticketsPahtImageBean3.remove(position);
                if (ticketsPahtImageBean3.get(0).getType() != 1) {
                    ticketsPahtImageBean3.add(0, imageAdd);
                }
                mPhotoPickerAdapter3.notifyDataSetChanged();
            }
        });
        rv_picture_evidence_pic3.setAdapter(mPhotoPickerAdapter3);

        // Grid for ticket type 4, with the same logic as grid 2 and flag "4".
        rv_picture_evidence_pic4 = rootView.findViewById(com.dordavex.orders.R.id.rv_picture_evidence_pic4);
        rv_picture_evidence_pic4.setLayoutManager(new GridLayoutManager(mContext, 3));
        rv_picture_evidence_pic4.addItemDecoration(new GridSpaceItemDecoration(18, 18, 3));
        rv_picture_evidence_pic4.setNestedScrollingEnabled(false);
        mPhotoPickerAdapter4 = new PhotoPickerAdapter(mContext, ticketsPahtImageBean4, new PhotoPickerAdapter.OnItemClickListener() {
            @Override
            public void itemClick(int position) {
                int type = ticketsPahtImageBean4.get(position).getType();
                if (type == 1) {
                    addFlag="4";
                    PhotoPicker.builder()
                            .setPhotoCount(2)
                            .setShowCamera(true)
                            .setPreviewEnabled(false)
                            .setSelected(ticketsPahtImageBean4)
                            .start(LogisticsPictureFragment.this);
                } else {
                    int type1 = ticketsPahtImageBean4.get(0).getType();

                    boolean preview = type1 == 1;

                    PhotoPreview.builder()
                            .setPhotos(ticketsPahtImageBean4)
                            .setCurrentItem(preview ? position - 1 : position)
                            .start(LogisticsPictureFragment.this);
                }
            }

            @Override
            public void deleteClick(int position) {
                ticketsPahtImageBean4.remove(position);
                if (ticketsPahtImageBean4.get(0).getType() != 1) {
                    ticketsPahtImageBean4.add(0, imageAdd);
                }
                mPhotoPickerAdapter4.notifyDataSetChanged();
            }
        });
        rv_picture_evidence_pic4.setAdapter(mPhotoPickerAdapter4);

        // Grid for ticket type 5, with the same logic as grid 2 and flag "5".
        rv_picture_evidence_pic5 = rootView.findViewById(com.dordavex.orders.R.id.rv_picture_evidence_pic5);
        rv_picture_evidence_pic5.setLayoutManager(new GridLayoutManager(mContext, 3));
        rv_picture_evidence_pic5.addItemDecoration(new GridSpaceItemDecoration(18, 18, 3));
        rv_picture_evidence_pic5.setNestedScrollingEnabled(false);
        mPhotoPickerAdapter5 = new PhotoPickerAdapter(mContext, ticketsPahtImageBean5, new PhotoPickerAdapter.OnItemClickListener() {
            @Override
            public void itemClick(int position) {
                int type = ticketsPahtImageBean5.get(position).getType();
                if (type == 1) {
                    addFlag="5";
                    PhotoPicker.builder()
                            .setPhotoCount(2)
                            .setShowCamera(true)
                            .setPreviewEnabled(false)
                            .setSelected(ticketsPahtImageBean5)
                            .start(LogisticsPictureFragment.this);
                } else {
                    int type1 = ticketsPahtImageBean5.get(0).getType();

                    boolean preview = type1 == 1;

                    PhotoPreview.builder()
                            .setPhotos(ticketsPahtImageBean5)
                            .setCurrentItem(preview ? position - 1 : position)
                            .start(LogisticsPictureFragment.this);
                }
            }

            @Override
            public void deleteClick(int position) {
                ticketsPahtImageBean5.remove(position);
                if (ticketsPahtImageBean5.get(0).getType() != 1) {
                    ticketsPahtImageBean5.add(0, imageAdd);
                }
                mPhotoPickerAdapter5.notifyDataSetChanged();
            }
        });
        rv_picture_evidence_pic5.setAdapter(mPhotoPickerAdapter5);

        // Grid for ticket type 6, with the same logic as grid 2 and flag "6".
        rv_picture_evidence_pic6 = rootView.findViewById(com.dordavex.orders.R.id.rv_picture_evidence_pic6);
        rv_picture_evidence_pic6.setLayoutManager(new GridLayoutManager(mContext, 3));
        rv_picture_evidence_pic6.addItemDecoration(new GridSpaceItemDecoration(18, 18, 3));
        rv_picture_evidence_pic6.setNestedScrollingEnabled(false);
        mPhotoPickerAdapter6 = new PhotoPickerAdapter(mContext, ticketsPahtImageBean6, new PhotoPickerAdapter.OnItemClickListener() {
            @Override
            public void itemClick(int position) {
                int type = ticketsPahtImageBean6.get(position).getType();
                if (type == 1) {
                    addFlag="6";
                    PhotoPicker.builder()
                            .setPhotoCount(2)
                            .setShowCamera(true)
                            .setPreviewEnabled(false)
                            .setSelected(ticketsPahtImageBean6)
                            .start(LogisticsPictureFragment.this);
                } else {
                    int type1 = ticketsPahtImageBean6.get(0).getType();

                    boolean preview = type1 == 1;

                    PhotoPreview.builder()
                            .setPhotos(ticketsPahtImageBean6)
                            .setCurrentItem(preview ? position - 1 : position)
                            .start(LogisticsPictureFragment.this);
                }
            }

            @Override
            public void deleteClick(int position) {
                ticketsPahtImageBean6.remove(position);
                if (ticketsPahtImageBean6.get(0).getType() != 1) {
                    ticketsPahtImageBean6.add(0, imageAdd);
                }
                mPhotoPickerAdapter6.notifyDataSetChanged();
            }
        });
        rv_picture_evidence_pic6.setAdapter(mPhotoPickerAdapter6);


    }

    @Override
    protected void initData() {
        super.initData();
        // The presenter is created here, and the click handlers in initEvent and onActivityResult
        // use this same instance when they later call it.
        mPresenter = new LogisticsTicketsPresenter(this);
        ((LogisticsTicketsPresenter) mPresenter).getLogisticsTickets(oid);
    }

    /**
     * 准备编辑所有单据数据
     * <p>
     * ticketType 单据类型：2.出库单 3.签收单/回单 4.其他单据 5.到达提货地凭证 6.到达卸货地凭证
     * ticketsList 凭证图片
     */
    private List<LogisticsTicketsEvidenceModel> initEditDatas(List<LogisticsTicketsEvidenceModel> list) {
        // Always returns exactly five entries in the order 5, 2, 6, 3, 4, which is also the order
        // submit builds; each starts with an empty list, so a type missing from the server still
        // gets an editable grid.
        List<LogisticsTicketsEvidenceModel> result = new ArrayList<>();
        LogisticsTicketsEvidenceModel mLogisticsTicketsEvidenceModel5 = new LogisticsTicketsEvidenceModel("5", new ArrayList<>());
        LogisticsTicketsEvidenceModel mLogisticsTicketsEvidenceModel2 = new LogisticsTicketsEvidenceModel("2", new ArrayList<>());
        LogisticsTicketsEvidenceModel mLogisticsTicketsEvidenceModel6 = new LogisticsTicketsEvidenceModel("6", new ArrayList<>());
        LogisticsTicketsEvidenceModel mLogisticsTicketsEvidenceModel3 = new LogisticsTicketsEvidenceModel("3", new ArrayList<>());
        LogisticsTicketsEvidenceModel mLogisticsTicketsEvidenceModel4 = new LogisticsTicketsEvidenceModel("4", new ArrayList<>());

        result.add(mLogisticsTicketsEvidenceModel5);
        result.add(mLogisticsTicketsEvidenceModel2);
        result.add(mLogisticsTicketsEvidenceModel6);
        result.add(mLogisticsTicketsEvidenceModel3);
        result.add(mLogisticsTicketsEvidenceModel4);
        // Copies each server entry's picture list into the slot of the same type; types outside 2
        // to 6 are dropped, an entry with a null list leaves the slot empty, and a later duplicate
        // of a type overwrites the earlier one.
        if (list != null && list.size() > 0) {
            for (LogisticsTicketsEvidenceModel model : list) {
                String ticketType = model.getTicketType();
                for (LogisticsTicketsEvidenceModel bean : result) {
                    if (ticketType.equals(bean.getTicketType()) && model.getTicketsList() != null) {
                        bean.setTicketsList(model.getTicketsList());
                    }
                }
            }
        }
        /*==================================设置5种单据样式和数据======================================*/

        //新数据前清除
        ticketsPahtImageBean2.clear();
        ticketsPahtImageBean3.clear();
        ticketsPahtImageBean4.clear();
        ticketsPahtImageBean5.clear();
        ticketsPahtImageBean6.clear();


        // ticketsList is never null in this loop, because every slot starts with an empty list and
        // only non-null lists are copied in.
        for (LogisticsTicketsEvidenceModel model : result) {
            String ticketType = model.getTicketType();
            List<LogisticsTicketsPahtModel> ticketsList = model.getTicketsList();

//            记录五种单据的图片信息
            List<ImageBean> resultImageBean = new ArrayList<>();

            // Two or more photos produce only photos; fewer produce the add tile first and then
            // the photos. One server photo gives [add, p], none gives [add], and three give [p1,
            // p2, p3], which submit will later reject as more than two.
            if ("2".equals(ticketType)) {
                //出库单最多2张
                if (ticketsList.size() >= 2) {
                    for (LogisticsTicketsPahtModel bean : ticketsList) {
                        // Holds the full URL for display plus the relative path and id, which are
                        // the only two fields submit reads back when it rebuilds the request.
                        ImageBean imageBean = new ImageBean(2);
                        imageBean.setNetPath(bean.getImageRealPath());
                        imageBean.setRelativePath(bean.getImagePath());
                        imageBean.setId(bean.getTicketsId());
                        resultImageBean.add(imageBean);
                    }
                } else {

                    resultImageBean.add(imageAdd);
                    for (LogisticsTicketsPahtModel bean : ticketsList) {
                        ImageBean imageBean = new ImageBean(2);
                        imageBean.setNetPath(bean.getImageRealPath());
                        imageBean.setRelativePath(bean.getImagePath());
                        imageBean.setId(bean.getTicketsId());

                        resultImageBean.add(imageBean);
                    }
                }

                ticketsPahtImageBean2.addAll(resultImageBean);

            } else if ("3".equals(ticketType)) {
                if (ticketsList.size() >= 2) {
                    for (LogisticsTicketsPahtModel bean : ticketsList) {

                        ImageBean imageBean = new ImageBean(2);
                        imageBean.setNetPath(bean.getImageRealPath());
                        imageBean.setRelativePath(bean.getImagePath());
                        imageBean.setId(bean.getTicketsId());

                        resultImageBean.add(imageBean);
                    }
                } else {
                    resultImageBean.add(imageAdd);
                    for (LogisticsTicketsPahtModel bean : ticketsList) {

                        ImageBean imageBean = new ImageBean(2);
                        imageBean.setNetPath(bean.getImageRealPath());
                        imageBean.setRelativePath(bean.getImagePath());
                        imageBean.setId(bean.getTicketsId());

                        resultImageBean.add(imageBean);
                    }
                }
                ticketsPahtImageBean3.addAll(resultImageBean);
            } else if ("4".equals(ticketType)) {
                if (ticketsList.size() >= 2) {
                    for (LogisticsTicketsPahtModel bean : ticketsList) {
                        ImageBean imageBean = new ImageBean(2);
                        imageBean.setNetPath(bean.getImageRealPath());
                        imageBean.setRelativePath(bean.getImagePath());
                        imageBean.setId(bean.getTicketsId());

                        resultImageBean.add(imageBean);
                    }
                } else {
                    resultImageBean.add(imageAdd);
                    for (LogisticsTicketsPahtModel bean : ticketsList) {
                        ImageBean imageBean = new ImageBean(2);
                        imageBean.setNetPath(bean.getImageRealPath());
                        imageBean.setRelativePath(bean.getImagePath());
                        imageBean.setId(bean.getTicketsId());

                        resultImageBean.add(imageBean);
                    }
                }
                ticketsPahtImageBean4.addAll(resultImageBean);
            } else if ("5".equals(ticketType)) {
                if (ticketsList.size() >= 2) {
                    for (LogisticsTicketsPahtModel bean : ticketsList) {
                        ImageBean imageBean = new ImageBean(2);
                        imageBean.setNetPath(bean.getImageRealPath());
                        imageBean.setRelativePath(bean.getImagePath());
                        imageBean.setId(bean.getTicketsId());

                        resultImageBean.add(imageBean);
                    }
                } else {
                    resultImageBean.add(imageAdd);
                    for (LogisticsTicketsPahtModel bean : ticketsList) {
                        ImageBean imageBean = new ImageBean(2);
                        imageBean.setNetPath(bean.getImageRealPath());
                        imageBean.setRelativePath(bean.getImagePath());
                        imageBean.setId(bean.getTicketsId());

                        resultImageBean.add(imageBean);
                    }
                }
                ticketsPahtImageBean5.addAll(resultImageBean);
            } else if ("6".equals(ticketType)) {
                if (ticketsList.size() >= 2) {
                    for (LogisticsTicketsPahtModel bean : ticketsList) {
                        ImageBean imageBean = new ImageBean(2);
                        imageBean.setNetPath(bean.getImageRealPath());
                        imageBean.setRelativePath(bean.getImagePath());
                        imageBean.setId(bean.getTicketsId());

                        resultImageBean.add(imageBean);
                    }
                } else {
                    resultImageBean.add(imageAdd);
                    for (LogisticsTicketsPahtModel bean : ticketsList) {
                        ImageBean imageBean = new ImageBean(2);
                        imageBean.setNetPath(bean.getImageRealPath());
                        imageBean.setRelativePath(bean.getImagePath());
                        imageBean.setId(bean.getTicketsId());

                        resultImageBean.add(imageBean);
                    }
                }
                ticketsPahtImageBean6.addAll(resultImageBean);
            }
        }

//            刷新各个地方的界面数据
        mPhotoPickerAdapter2.notifyDataSetChanged();
        mPhotoPickerAdapter3.notifyDataSetChanged();
        mPhotoPickerAdapter4.notifyDataSetChanged();
        mPhotoPickerAdapter5.notifyDataSetChanged();
        mPhotoPickerAdapter6.notifyDataSetChanged();
        // The five-slot list is returned so refreshUI can keep it in datasEdit.
        return result;
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // Switches to edit mode by hiding the read-only list and showing the editor and its
        // buttons; throttleFirst ignores repeat taps within one second, and the subscription is
        // registered through addDisposable.
        addDisposable(RxView.clicks(tv_edit).throttleFirst(1, TimeUnit.SECONDS).subscribe(unit -> {
            //准备编辑
            rv_picture_evidence_show.setVisibility(View.GONE);
            ns_content.setVisibility(View.VISIBLE);
            ll_btns.setVisibility(View.VISIBLE);
            tv_edit.setVisibility(View.GONE);
        }));
        // Only swaps the visibility back; changes made in the five grids stay in their lists until
        // the next refreshUI rebuilds them from the server data.
        addDisposable(RxView.clicks(tv_cancel).throttleFirst(1, TimeUnit.SECONDS).subscribe(unit -> {
            //取消编辑
            rv_picture_evidence_show.setVisibility(View.VISIBLE);
            ns_content.setVisibility(View.GONE);
            ll_btns.setVisibility(View.GONE);
            tv_edit.setVisibility(View.VISIBLE);
        }));


        // Each grid is converted and checked in the order 5, 2, 6, 3, 4, and the first failing
        // check shows its message and returns without uploading anything.
        addDisposable(RxView.clicks(tv_submit).throttleFirst(1, TimeUnit.SECONDS).subscribe(unit -> {
            //编辑完成，提交凭证
            List<LogisticsTicketsEvidenceModel> tickets = new ArrayList<>();

            List<LogisticsTicketsPahtModel> ticketsPahtModels5 = new ArrayList<>();
            List<LogisticsTicketsPahtModel> ticketsPahtModels6 = new ArrayList<>();
            List<LogisticsTicketsPahtModel> ticketsPahtModels3 = new ArrayList<>();
            List<LogisticsTicketsPahtModel> ticketsPahtModels2 = new ArrayList<>();
            List<LogisticsTicketsPahtModel> ticketsPahtModels4 = new ArrayList<>();
            // Skips the add tile and keeps only each photo's id and relative path, which are what
            // the upload request carries.
            for (int i = 0; i < ticketsPahtImageBean5.size(); i++) {
                ImageBean bean = ticketsPahtImageBean5.get(i);
                if (bean.getType() != 1) {
                    LogisticsTicketsPahtModel ticketsPahtModel = new LogisticsTicketsPahtModel();
                    ticketsPahtModel.setTicketsId(bean.getId());
                    ticketsPahtModel.setImagePath(bean.getRelativePath());
                    ticketsPahtModels5.add(ticketsPahtModel);
                }
            }

            // More than two photos in a type is refused; this can arise when the server supplied
            // three or more photos, since those lists then have no add tile.
            if(ticketsPahtModels5.size()>2){
                showMessage("到达提货地凭证不允许大于2张");
                return;
            }

            for (int i = 0; i < ticketsPahtImageBean2.size(); i++) {
                ImageBean bean = ticketsPahtImageBean2.get(i);
                if (bean.getType() != 1) {
                    LogisticsTicketsPahtModel ticketsPahtModel = new LogisticsTicketsPahtModel();
                    ticketsPahtModel.setTicketsId(bean.getId());
                    ticketsPahtModel.setImagePath(bean.getRelativePath());
                    ticketsPahtModels2.add(ticketsPahtModel);
                }
            }
            if(ticketsPahtModels2.size()>2){
                showMessage("出库单不允许大于2张");
                return;
            }
            for (int i = 0; i < ticketsPahtImageBean6.size(); i++) {
                ImageBean bean = ticketsPahtImageBean6.get(i);
                if (bean.getType() != 1) {
                    LogisticsTicketsPahtModel ticketsPahtModel = new LogisticsTicketsPahtModel();
                    ticketsPahtModel.setTicketsId(bean.getId());
                    ticketsPahtModel.setImagePath(bean.getRelativePath());
                    ticketsPahtModels6.add(ticketsPahtModel);
                }
            }
            if(ticketsPahtModels6.size()>2){
                showMessage("到达卸货地凭证不允许大于2张");
                return;
            }
            for (int i = 0; i < ticketsPahtImageBean3.size(); i++) {
                ImageBean bean = ticketsPahtImageBean3.get(i);
                if (bean.getType() != 1) {
                    LogisticsTicketsPahtModel ticketsPahtModel = new LogisticsTicketsPahtModel();
                    ticketsPahtModel.setTicketsId(bean.getId());
                    ticketsPahtModel.setImagePath(bean.getRelativePath());
                    ticketsPahtModels3.add(ticketsPahtModel);
                }
            }
            // Type 3 is the only type that must hold at least one photo; if type 5 is over its
            // limit, that message wins because type 5 is checked first.
            if(ticketsPahtModels3.size()==0){
                showMessage("请上传签收单/回单");
                return;
            }
            if(ticketsPahtModels3.size()>2){
                showMessage("签收单/回单不允许大于2张");
                return;
            }
            for (int i = 0; i < ticketsPahtImageBean4.size(); i++) {
                ImageBean bean = ticketsPahtImageBean4.get(i);
                if (bean.getType() != 1) {
                    LogisticsTicketsPahtModel ticketsPahtModel = new LogisticsTicketsPahtModel();
                    ticketsPahtModel.setTicketsId(bean.getId());
                    ticketsPahtModel.setImagePath(bean.getRelativePath());
                    ticketsPahtModels4.add(ticketsPahtModel);
                }
            }
            if(ticketsPahtModels4.size()>2){
                showMessage("其他单据不允许大于2张");
                return;
            }

            // The request always lists all five types in the fixed order, and a type with no
            // photos is sent with an empty list.
            LogisticsTicketsEvidenceModel ticketsEvidencePahtModel5 = new LogisticsTicketsEvidenceModel("5", ticketsPahtModels5);
            tickets.add(ticketsEvidencePahtModel5);

            LogisticsTicketsEvidenceModel ticketsEvidencePahtModel2 = new LogisticsTicketsEvidenceModel("2", ticketsPahtModels2);
            tickets.add(ticketsEvidencePahtModel2);

            LogisticsTicketsEvidenceModel ticketsEvidencePahtModel6 = new LogisticsTicketsEvidenceModel("6", ticketsPahtModels6);
            tickets.add(ticketsEvidencePahtModel6);

            LogisticsTicketsEvidenceModel ticketsEvidencePahtModel3 = new LogisticsTicketsEvidenceModel("3", ticketsPahtModels3);
            tickets.add(ticketsEvidencePahtModel3);

            LogisticsTicketsEvidenceModel ticketsEvidencePahtModel4 = new LogisticsTicketsEvidenceModel("4", ticketsPahtModels4);
            tickets.add(ticketsEvidencePahtModel4);

            ((LogisticsTicketsPresenter) mPresenter).uploadTickets(oid, tickets);

        }));

    }

    /**
     * Handles only successful results carrying the picker's request code; other results only reach
     * the superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == PhotoPicker.REQUEST_CODE) {
            ArrayList<ImageBean> mSelectedPhotos = null;
            if (data != null) {
                // When the result carries no intent data, mSelectedPhotos stays null and null is
                // passed to upload; uploadSuccess treats a null list as "no photos" and leaves
                // only the add tile.
                mSelectedPhotos = data.getParcelableArrayListExtra("SELECTED_PHOTOS");
            }
            ((LogisticsTicketsPresenter) mPresenter).upload(addFlag, mSelectedPhotos);
        }
    }

    /**
     * A null model is ignored entirely, so the screen keeps whatever it showed before.
     */
    @Override
    public void refreshUI(LogisticsTicketsModel mLogisticsTicketsModel) {
        if (mLogisticsTicketsModel != null) {
            // Every refresh returns the screen to read-only mode, which is how the editor closes
            // after submitSuccess reloads the tickets.
            rv_picture_evidence_show.setVisibility(View.VISIBLE);
            ns_content.setVisibility(View.GONE);
            /*================================================================================*/

            datasShow.clear();
            // An empty or missing server list leaves datasShow empty, and initEditDatas then
            // produces five grids that each hold only the add tile.
            if (mLogisticsTicketsModel.getTicketsList() != null && mLogisticsTicketsModel.getTicketsList().size() > 0) {
                datasShow.addAll(mLogisticsTicketsModel.getTicketsList());
            }
            datasEdit.clear();
            // Rebuilds the five editable grids from the freshly loaded data, discarding any
            // unsaved edits.
            datasEdit.addAll(initEditDatas(datasShow));
            adapterShow.notifyDataSetChanged();


            /*======================================*/

            String ticketsAuditStatus = mLogisticsTicketsModel.getTicketsAuditStatus();

            // For any status other than these two codes, the header, audit mark, edit button and
            // action buttons are all hidden whatever the audit status is.
            if ("50000".equals(status) || "60000".equals(status)) {
                ll_top_content.setVisibility(View.VISIBLE);
                // ticketsAuditStatus：0.待审核 1.已审核 2.已驳回
                if ("0".equals(ticketsAuditStatus)) {

                    /*待审核*/
                    iv_audit.setVisibility(View.GONE);
                    tv_audit_time.setVisibility(View.GONE);
                    tv_audit_time.setText("");

                    // While the tickets await audit, only the status text shows, and both edit
                    // entry points are hidden.
                    iv_audit.setVisibility(View.GONE);
                    tv_status.setVisibility(View.VISIBLE);
                    tv_status.setText("待审核");
                    tv_status.setTextColor(Color.parseColor("#333333"));

                    tv_reject_time.setVisibility(View.GONE);

                    tv_reject_label.setVisibility(View.GONE);
                    tv_reject_reason.setVisibility(View.GONE);
                    tv_edit.setVisibility(View.GONE);
                    ll_btns.setVisibility(View.GONE);
                } else if ("1".equals(ticketsAuditStatus)) {
                    /*已审核*/
                    /*======================================*/

                    iv_audit.setVisibility(View.VISIBLE);
                    tv_audit_time.setVisibility(View.VISIBLE);
                    tv_audit_time.setText("审核时间：" + mLogisticsTicketsModel.getTicketsAuditTime());
                    // Approved: the audit mark and audit time are shown and the status text is
                    // hidden.
                    iv_audit.setVisibility(View.VISIBLE);
                    tv_status.setVisibility(View.GONE);
                    tv_status.setText("已审核");
                    tv_status.setTextColor(Color.parseColor("#333333"));
                    tv_reject_time.setVisibility(View.GONE);
                    tv_reject_label.setVisibility(View.GONE);
                    tv_reject_reason.setVisibility(View.GONE);
                    tv_edit.setVisibility(View.GONE);
                    ll_btns.setVisibility(View.GONE);
                } else if ("2".equals(ticketsAuditStatus)) {
                    /*驳回编辑*/
                    /*======================================*/


                    iv_audit.setVisibility(View.GONE);
                    tv_audit_time.setVisibility(View.GONE);
                    tv_audit_time.setText("");
                    iv_audit.setVisibility(View.GONE);
                    // Rejected: the status text is drawn in the accent colour, and the reject time
                    // reuses the audit time field.
                    tv_status.setVisibility(View.VISIBLE);
                    tv_status.setText("已驳回");
                    tv_status.setTextColor(Color.parseColor("#FF7721"));
                    tv_reject_time.setVisibility(View.VISIBLE);
                    tv_reject_time.setText(mLogisticsTicketsModel.getTicketsAuditTime());
                    tv_reject_label.setVisibility(View.VISIBLE);
                    tv_reject_reason.setVisibility(View.VISIBLE);
                    tv_reject_reason.setText(mLogisticsTicketsModel.getTicketsAuditReason());
                    // This rejected branch is the only place refreshUI makes tv_edit visible, and
                    // that button is the only shown way into the editor; an audit status outside 0
                    // to 2 shows the header but leaves these views as they were.
                    tv_edit.setVisibility(View.VISIBLE);
                    ll_btns.setVisibility(View.GONE);
                }
            } else {
                ll_top_content.setVisibility(View.GONE);
                iv_audit.setVisibility(View.GONE);
                ll_btns.setVisibility(View.GONE);
                tv_edit.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showNoDataImgTip() {
        // Only shows the placeholder image; the lists and header are left untouched.
        ivNoData.setImageResource(R.drawable.no_bills_img);
        ivNoData.setVisibility(View.VISIBLE);
    }

    @Override
    public void submitSuccess() {
        // Reloads the tickets after a successful submit, and the resulting refreshUI puts the
        // screen back into read-only mode with the saved data.
        mPresenter.getLogisticsTickets(oid);
    }


    @Override
    public void uploadSuccess(String addFlag,List<ImageBean> list) {
        if("2".equals(addFlag)){
            ticketsPahtImageBean2.clear();
            if(list==null||list.size()<2){
                ticketsPahtImageBean2.add(imageAdd);
            }
            if(list!=null){
                ticketsPahtImageBean2.addAll(list);
            }
            mPhotoPickerAdapter2.notifyDataSetChanged();
        }else  if("3".equals(addFlag)){
            ticketsPahtImageBean3.clear();
            if(list==null||list.size()<2){
                ticketsPahtImageBean3.add(imageAdd);
            }
            if(list!=null){
                ticketsPahtImageBean3.addAll(list);
            }
            mPhotoPickerAdapter3.notifyDataSetChanged();
        }else  if("4".equals(addFlag)){
            ticketsPahtImageBean4.clear();
            if(list==null||list.size()<2){
                ticketsPahtImageBean4.add(imageAdd);
            }
            if(list!=null){
                ticketsPahtImageBean4.addAll(list);
            }
            mPhotoPickerAdapter4.notifyDataSetChanged();
        }else  if("5".equals(addFlag)){
            ticketsPahtImageBean5.clear();
            if(list==null||list.size()<2){
                ticketsPahtImageBean5.add(imageAdd);
            }
            if(list!=null){
                ticketsPahtImageBean5.addAll(list);
            }
            mPhotoPickerAdapter5.notifyDataSetChanged();
        }else  if("6".equals(addFlag)){
            ticketsPahtImageBean6.clear();
            if(list==null||list.size()<2){
                ticketsPahtImageBean6.add(imageAdd);
            }
            if(list!=null){
                ticketsPahtImageBean6.addAll(list);
            }
            mPhotoPickerAdapter6.notifyDataSetChanged();
        }
    }

}
