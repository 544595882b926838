/*
 * Shows the user's vehicles as a paged, pull-to-refresh list backed by CarPresenter. initView
 * builds the RecyclerView and an adapter over the shared carModels list. Refresh, load-more and
 * onResume ask the presenter for a page, and refreshUI replaces the list on page 1 or appends on
 * later pages. Each row's edit and delete actions are shown according to its audit status, and
 * delete goes through a confirmation dialog to the presenter. deleteSuccess then removes the row
 * at the position that was passed along.
 */
package com.dordavex.mine.view;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dordavex.basemodule.adapter.CommonAdapter;
import com.dordavex.basemodule.adapter.CustomViewHolder;
import com.dordavex.basemodule.base.BaseFragment;
import com.dordavex.basemodule.dialog.ExitCommonDialog;
import com.dordavex.basemodule.event.CarDriverMsg;
import com.dordavex.basemodule.event.RxBus;
import com.dordavex.basemodule.model.PageInfo;
import com.dordavex.basemodule.model.mine_model.CarModel;
import com.dordavex.mine.R;
import com.dordavex.mine.contract.CarContract;
import com.dordavex.mine.presenter.CarPresenter;
import com.dordavex.resmodule.widget.SpaceItemDecoration;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class CarFragment extends BaseFragment<CarPresenter> implements CarContract.View {


    private RecyclerView rv_list;
    private LinearLayoutManager linearLayoutManager;
    private RefreshLayout refreshLayout;
    /**
     * Page number of the latest request: reset to 1 by refresh and onResume, incremented by
     * load-more, and read in refreshUI to decide whether to append.
     */
    private int page = 1;
    /**
     * Copied from each PageInfo and used to toggle load-more, so the footer appears only while
     * more pages exist.
     */
    private boolean hasNextPage;
    /**
     * Backing list shared with the adapter; it is mutated in place and never reassigned, so the
     * adapter keeps reading the same instance.
     */
    private List<CarModel> carModels = new ArrayList<>();
    private CommonAdapter<CarModel> adapter;

    @Override
    protected void initView(View view) {
        rv_list = view.findViewById(R.id.rv_list);
        linearLayoutManager = new LinearLayoutManager(context);
        rv_list.setLayoutManager(linearLayoutManager);
        // Lets RecyclerView skip re-measuring itself when items change, because its size comes
        // from the layout rather than its contents.
        rv_list.setHasFixedSize(true);
        SpaceItemDecoration itemDecoration = new SpaceItemDecoration(0, 16);
        rv_list.addItemDecoration(itemDecoration);

        refreshLayout = view.findViewById(R.id.srl);
        // Pull-to-refresh restarts from page 1; finishRefresh is called right after the request is
        // issued, so the spinner stops without waiting for the result.
        refreshLayout.setOnRefreshListener(srl -> {
            this.page = 1;
            mPresenter.getCarList(page);
            srl.finishRefresh();
        });

        // Load-more advances the page before requesting it, e.g. from page 2 the next request is
        // page 3.
        refreshLayout.setOnLoadMoreListener(srl -> {
            this.page++;
            mPresenter.getCarList(page);
            srl.finishLoadMore();
        });


        // convert runs on every bind, recycled holders included, so each view's text, listener and
        // visibility is set every time rather than only on creation.
        adapter = new CommonAdapter<CarModel>(context, R.layout.mimemodule_item_car, carModels) {
            @Override
            public void convert(CustomViewHolder holder, CarModel model, int position) {
                TextView tv_vehicle = (TextView) holder.getView(R.id.tv_vehicle);
                tv_vehicle.setText(model.getVehicleNumber());

                TextView tv_vehicle_type = (TextView) holder.getView(R.id.tv_vehicle_type);
                tv_vehicle_type.setText(model.getVehicleTypeLabel());

                TextView tv_loading_tonnage = (TextView) holder.getView(R.id.tv_loading_tonnage);
                // The empty branch clears the text so a recycled row does not keep a previous
                // vehicle's tonnage; a value of 20 shows as 20kg.
                if (!TextUtils.isEmpty(model.getLoadingTonnage())) {
                    tv_loading_tonnage.setText(model.getLoadingTonnage() + "kg");
                } else {
                    tv_loading_tonnage.setText("");
                }

                String auditStatus = model.getAuditStatus();
                ImageView iv_status = (ImageView) holder.getView(R.id.iv_status);
                TextView tv_apply_audit = (TextView) holder.getView(R.id.tv_apply_audit);
                // Listeners are reattached on each bind so the captured model is the row currently
                // shown; the vehicle id travels as the id extra.
                tv_apply_audit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, CarQualificationsActivity.class);
                        intent.putExtra("id",model.getVehicleId());
                        navigationTo(intent);
                    }
                });

                LinearLayout ll_edite = (LinearLayout) holder.getView(R.id.ll_edite);


                ImageView iv_edit = (ImageView) holder.getView(R.id.iv_edit);
                iv_edit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        navigationTo(new Intent(context, AddCarActivity.class).putExtra("id", model.getVehicleId()));
                    }
                });

                ImageView iv_delete = (ImageView) holder.getView(R.id.iv_delete);
                iv_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ExitCommonDialog dialog = new ExitCommonDialog(context);
                        dialog.getTv_title().setText("您确定要删除车辆吗？");
                        Button bt_confirm = dialog.getBt_confirm();
                        bt_confirm.setText("确认");
                        bt_confirm.setTextColor(Color.parseColor("#FF3A3A3A"));
                        dialog.setOnConfirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The position is read when the user confirms, not when the row
                                // was bound, so it reflects rows removed since; deleteSuccess
                                // later receives it to drop the same index.
                                mPresenter.deleteCar(model.getVehicleId(),holder.getAdapterPosition());

                                dialog.dismiss();
                            }
                        });
                        dialog.show();

                    }
                });

                // Each branch sets all three views because holders are recycled, and an
                // unrecognised or null status hides all of them. Edit and delete show only for
                // "-1" and "2", and tv_apply_audit is hidden in every branch.
                if ("-1".equals(auditStatus)) {
                    iv_status.setVisibility(View.GONE);
                    tv_apply_audit.setVisibility(View.GONE);
                    ll_edite.setVisibility(View.VISIBLE);
                } else if ("0".equals(auditStatus)) {
                    iv_status.setVisibility(View.VISIBLE);
                    iv_status.setImageResource(R.drawable.icon_status_no_audite);
                    tv_apply_audit.setVisibility(View.GONE);
                    ll_edite.setVisibility(View.GONE);
                } else if ("1".equals(auditStatus)) {
                    iv_status.setVisibility(View.VISIBLE);
                    iv_status.setImageResource(R.drawable.icon_status_audite);
                    tv_apply_audit.setVisibility(View.GONE);
                    ll_edite.setVisibility(View.GONE);
                } else if ("2".equals(auditStatus)) {
                    iv_status.setVisibility(View.VISIBLE);
                    iv_status.setImageResource(R.drawable.icon_status_reject);
                    tv_apply_audit.setVisibility(View.GONE);
                    ll_edite.setVisibility(View.VISIBLE);
                } else {
                    iv_status.setVisibility(View.GONE);
                    tv_apply_audit.setVisibility(View.GONE);
                    ll_edite.setVisibility(View.GONE);
                }
            }
        };
        rv_list.setAdapter(adapter);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.mimemodule_fragment_car_list;
    }

    @Override
    public void deleteSuccess(int adapterPosition) {
        // Removes by index and notifies only that row, so list and adapter stay in step without a
        // full rebind; the index must match the list at call time.
        carModels.remove(adapterPosition);
        adapter.notifyItemRemoved(adapterPosition);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Creates the presenter here if none exists yet, before the first request uses it.
        if (null==mPresenter){
            mPresenter=new CarPresenter(this);
        }
        // Every resume, such as returning from the add or edit screen, reloads from page 1 and so
        // replaces whatever pages were loaded.
        page=1;
        mPresenter.getCarList(page);
    }


    @Override
    public void refreshUI(int pagenum, PageInfo<CarModel> pageInfo) {
        // Load-more is enabled or disabled from every response, page 1 included.
        hasNextPage = pageInfo.isHasNextPage();
        refreshLayout.setEnableLoadMore(hasNextPage);
        // Page 1 replaces the list and posts the total tagged car on RxBus; with a null list the
        // view ends up empty and nothing is posted.
        if (pagenum == 1) {
            carModels.clear();
            if (pageInfo.getList() != null) {
                RxBus.getInstanceBus().post(new CarDriverMsg("car",pageInfo.getTotal()));
                carModels.addAll(pageInfo.getList());
            }
            adapter.notifyDataSetChanged();
        }

        if (pageInfo.getList() != null && !pageInfo.getList().isEmpty()) {
            // Appending is gated on the page field rather than pagenum; after page 2 returns 10
            // items, a 10-row list becomes 20.
            if (page > 1) {
                carModels.addAll(pageInfo.getList());
                adapter.notifyDataSetChanged();
            }
        }
    }
}
