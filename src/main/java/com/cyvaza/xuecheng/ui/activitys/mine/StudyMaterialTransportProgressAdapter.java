package com.cyvaza.xuecheng.ui.activitys.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.common.base.adapter.BaseSimpleAdapter;
import com.cyvaza.xuecheng.data.bo.study.StudyMaterialTracesBo;

import java.util.List;

import unnamed.ViewUtils;
import com.cyvaza.xuecheng.common.utils.AppUtils;
import kotlin.Metadata;

@Metadata(d1 = {"\0$\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010 \n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\u00002\b\u0012\u0004\u0012\u00020\u00020\u0001B\u0015\u0012\u000e\u0010\u0003\u001a\n\u0012\u0004\u0012\u00020\u0002\u0018\u00010\u0004\u00a2\u0006\u0002\u0010\u0005J\u0018\u0010\u0006\u001a\u00020\u00072\u0006\u0010\b\u001a\u00020\t2\u0006\u0010\n\u001a\u00020\u0002H\u0014\u00a8\u0006\u000b"}, d2 = {"Lcom/cyvaza/xuecheng/ui/activitys/mine/StudyMaterialTransportProgressAdapter;", "Lcom/cyvaza/xuecheng/common/base/adapter/BaseSimpleAdapter;", "Lcom/cyvaza/xuecheng/data/bo/study/StudyMaterialTracesBo;", "data", "", "(Ljava/util/List;)V", "convert", "", "helper", "Lcom/chad/library/adapter/base/BaseViewHolder;", "item", "app_release"}, mv = {1, 1, 15})
public final class StudyMaterialTransportProgressAdapter extends com.cyvaza.xuecheng.common.base.adapter.BaseSimpleAdapter<com.cyvaza.xuecheng.data.bo.study.StudyMaterialTracesBo> {
    
    @java.lang.Override()
    public void convert(@org.jetbrains.annotations.NotNull()
    com.chad.library.adapter.base.BaseViewHolder helper, @org.jetbrains.annotations.NotNull()
    com.cyvaza.xuecheng.data.bo.study.StudyMaterialTracesBo item) {
        int position = mData.indexOf(item);
        int size = mData.size();
        LinearLayout itemLayout = (LinearLayout) helper.getView(R.id.transportItemLayout);
        View spaceView = helper.getView(R.id.spaceView);
        TextView contentTv = (TextView) helper.getView(R.id.transportContentTv);
        TextView dateTv = (TextView) helper.getView(R.id.transportDateTv);
        ImageView pointerIv = (ImageView) helper.getView(R.id.progressPointerIv);
        ImageView lineIv = (ImageView) helper.getView(R.id.progressLineIv);
        contentTv.setText(item.getAcceptStation());
        dateTv.setText(item.getAcceptTime());
        // 首项、末项、中间项与单项分别使用不同的阴影背景
        itemLayout.setBackgroundResource(size > 1
                ? position == 0 ? R.drawable.layer_list_shadow_up
                : position + 1 == size ? R.drawable.layer_list_shadow_down : R.drawable.layer_list_shadow_mid
                : R.drawable.layer_list_shadow);
        if (position + 1 == size) {
            ViewUtils.hide(lineIv);
        } else {
            ViewUtils.show(lineIv);
        }
        if (position == 0) {
            ViewUtils.show(spaceView);
        } else {
            ViewUtils.hide(spaceView);
        }
        int lineColor;
        if (position == 0) {
            contentTv.setTextColor(AppUtils.getColor(R.color.color26A77B));
            dateTv.setTextColor(AppUtils.getColor(R.color.color7526A77B));
            pointerIv.setImageResource(R.drawable.shape_border_26a77b_ccffee_radius_10);
            lineColor = R.color.colorCCFFEE;
        } else {
            contentTv.setTextColor(AppUtils.getColor(R.color.color9BA0B6));
            dateTv.setTextColor(AppUtils.getColor(R.color.color759BA0B6));
            pointerIv.setImageResource(R.drawable.shape_border_dddddd_ffffff_radius_10);
            lineColor = R.color.colorDDDDDD;
        }
        lineIv.setImageResource(lineColor);
    }
    
    public StudyMaterialTransportProgressAdapter(@org.jetbrains.annotations.Nullable()
    java.util.List<com.cyvaza.xuecheng.data.bo.study.StudyMaterialTracesBo> data) {
        // 第三个参数取默认值
        super(R.layout.adapter_item_study_material_transport_layout, data, null, 4, null);
    }
}
