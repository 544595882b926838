/*
 * Shows notices as group header rows and notice rows by registering two delegates with the
 * multi-type base adapter. TitleDelegate takes items whose isGroup() is true and ContentDelegate
 * takes the rest, so every item matches exactly one delegate. A header row shows only the group
 * text. A notice row shows a read or unread icon, the send time and the title. Tapping a notice
 * row opens a web view activity, looked up by class name, and passes it the notice's id, title,
 * URL and validity as extras.
 */
package com.dordavex.basemodule.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordavex.basemodule.R;
import com.dordavex.basemodule.model.NoticeModel;
import com.dordavex.basemodule.router.ReflectUtils;

import java.util.List;

public class InformAdapter extends MultiItemTypeAdapter<NoticeModel> {

    public InformAdapter(Context context, List<NoticeModel> datas) {
        super(context, datas);
        addItemViewDelegate(new TitleDelegate());
        addItemViewDelegate(new ContentDelegate());
    }


    public class TitleDelegate implements ItemViewDelegate<NoticeModel> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.popuwindow_inform_item_title;
        }

        @Override
        public boolean isForViewType(NoticeModel item, int position) {
            return item.isGroup();
        }


        @Override
        public void convert(CustomViewHolder holder, NoticeModel bean, int position) {
            // The root view of the title layout is cast straight to TextView, so that layout's
            // root must be a TextView or binding throws ClassCastException.
            TextView tv = (TextView) holder.itemView;
            tv.setText(bean.getGroup());
        }

        @Override
        public void convert(CustomViewHolder holder, NoticeModel model, int position, List<Object> payloads) {
            // A payload update redraws the header in full.
            convert(holder, model, position);
        }
    }


    public class ContentDelegate implements ItemViewDelegate<NoticeModel> {


        @Override
        public int getItemViewLayoutId() {
            return R.layout.popuwindow_inform_item;
        }

        @Override
        public boolean isForViewType(NoticeModel item, int position) {

            // This is the exact complement of TitleDelegate's test, so no item is left without a
            // delegate.
            return !item.isGroup();
        }


        @Override
        public void convert(CustomViewHolder holder, NoticeModel bean, int position) {
            View view = holder.itemView;
            ImageView iv = view.findViewById(R.id.iv_icon);
            // Only the string "0" selects the unread icon; null or any other value shows the read
            // icon.
            if ("0".equals(bean.getIfRead())) {
                iv.setBackgroundResource(R.drawable.icon_notice_unread);
            } else {
                iv.setBackgroundResource(R.drawable.icon_notice_read);
            }
            TextView tvTime = view.findViewById(R.id.tv_time);
            tvTime.setText(bean.getSendTime());
            TextView tvTitle = view.findViewById(R.id.tv_title);
            tvTitle.setText(bean.getAnnouncementTitle());
            // The listener is set again on every bind, so a recycled view opens the notice it
            // currently shows, not an earlier one.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the icon on screen changes here; the bean is not updated, so a later
                    // rebind picks the icon from getIfRead() again.
                    iv.setBackgroundResource(R.drawable.icon_notice_read);

                    // The target activity is named by a string, so renaming or moving
                    // WebViewActivity breaks this call and the compiler will not catch it.
                    Intent intent = ReflectUtils.getIntent(mContext, "com.dordavex.basemodule.common.WebViewActivity");
                    intent.putExtra("Action", 4);
                    intent.putExtra("noticeId", bean.getRecordId());
                    intent.putExtra("noticeTitle", bean.getAnnouncementTitle());
                    intent.putExtra("noticeWebUrl", bean.getUrl());
                    intent.putExtra("valid", bean.getValid());
                    ReflectUtils.startActivity(mContext, intent);
                }
            });

        }

        @Override
        public void convert(CustomViewHolder holder, NoticeModel model, int position, List<Object> payloads) {

        }
    }

}
