package com.cyvaza.xuecheng.ui.activitys.study.room.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.data.bo.room.FlowerRankBo;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import com.cyvaza.xuecheng.utils.ImageViewKtExtKt;
import kotlin.Metadata;
import unnamed.ViewIds;
import unnamed.ViewUtils;

@Metadata(d1 = "\u00000\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010!\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\u0018\u00002\u00020\u0001B\u0019\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\n\b\u0002\u0010\u0004\u001a\u0004\u0018\u00010\u0005\u00a2\u0006\u0002\u0010\u0006J\u000e\u0010\u000b\u001a\u00020\f2\u0006\u0010\r\u001a\u00020\u000eR\u0014\u0010\u0007\u001a\b\u0012\u0004\u0012\u00020\t0\bX\u0082\u0004\u00a2\u0006\u0002\n\0R\u0014\u0010\n\u001a\b\u0012\u0004\u0012\u00020\t0\bX\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\u000f", d2={"Lcom/cyvaza/xuecheng/ui/activitys/study/room/widget/FlowerRankItemView;", "Landroid/widget/FrameLayout;", "context", "Landroid/content/Context;", "attrs", "Landroid/util/AttributeSet;", "(Landroid/content/Context;Landroid/util/AttributeSet;)V", "rankHuans", "", "", "rankIcons", "setItem", "", "rank", "Lcom/cyvaza/xuecheng/data/bo/room/FlowerRankBo;", "app_release"}, mv = {1, 1, 15})
public final class FlowerRankItemView extends FrameLayout {
    public HashMap _$_findViewCache;
    public final List<Integer> rankIcons = CollectionsKt.mutableListOf(new Integer[]{R.drawable.flower_rank_icon_jinpai,
            R.drawable.flower_rank_icon_yinpai, R.drawable.flower_rank_icon_tongpai});
    public final List<Integer> rankHuans = CollectionsKt.mutableListOf(new Integer[]{R.drawable.live_ic_touxiang_jinpai,
            R.drawable.live_ic_touxiang_yinpai, R.drawable.live_ic_touxiang_tongpai});


    public FlowerRankItemView(@NotNull()
    Context context, @Nullable()
    AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.flower_rank_item_view, this);
    }

    // 默认参数构造：mask 第 2 位置位时 attrs 取默认值 null
    public FlowerRankItemView(Context context, AttributeSet attrs, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attrs);
    }

    public View _$_findCachedViewById(int i) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap();
        }
        View view = (View) _$_findViewCache.get(i);
        if (view == null) {
            view = findViewById(i);
            _$_findViewCache.put(i, view);
        }
        return view;
    }

    /**
     * 设置内容
     */
    public final void setItem(@NotNull()
    FlowerRankBo rank) {
        ViewUtils.gone(_$_findCachedViewById(ViewIds.rankIndexText));
        ViewUtils.gone(_$_findCachedViewById(ViewIds.rankIndexIcon));
        ViewUtils.gone(_$_findCachedViewById(ViewIds.rankHuan));
        int ranking = rank.getRanking();
        if (1 > ranking || 3 < ranking) {
            ViewUtils.visible(_$_findCachedViewById(ViewIds.rankIndexText));
            ((TextView) _$_findCachedViewById(ViewIds.rankIndexText)).setText(String.valueOf(ranking));
        } else {
            // 前三名显示奖牌图标和头像框
            ViewUtils.visible(_$_findCachedViewById(ViewIds.rankIndexIcon));
            ViewUtils.visible(_$_findCachedViewById(ViewIds.rankHuan));
            int index = ranking - 1;
            ((ImageView) _$_findCachedViewById(ViewIds.rankIndexIcon)).setImageResource(rankIcons.get(index));
            ((ImageView) _$_findCachedViewById(ViewIds.rankHuan)).setImageResource(rankHuans.get(index));
        }
        CircleImageView rankAvatar = (CircleImageView) _$_findCachedViewById(ViewIds.rankAvatar);
        ImageViewKtExtKt.loadUserAvatar(rankAvatar, rank.getUser());
        ((TextView) _$_findCachedViewById(ViewIds.nicknameText)).setText(rank.getUser().getNickname());
        ((TextView) _$_findCachedViewById(ViewIds.flowerCountText)).setText(String.valueOf(rank.getRedFlowersCount()));
    }
}
