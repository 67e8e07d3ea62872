/*
 * Ad banner view that inflates its layout into itself on construction. setData loads the banner
 * image and fills the title, current price, struck-through original price, remaining count and
 * sale-end texts from the data object. It fetches each child through getCachedView, and hides the
 * original price and promotion text when the course is not discounted.
 */
package unnamed;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.data.bo.study.AdCourseDataBo;
import com.cyvaza.xuecheng.utils.ImageViewKtExtKt;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.HashMap;

/**
 * 直播间广告布局
 */
public final class LiveRoomAdView extends FrameLayout {

    public HashMap<Integer, View> viewCache;

    public LiveRoomAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.study_live_room_ad_view, this);
    }

    // 按id缓存查找到的子View
    public View getCachedView(int id) {
        // The map is created on the first lookup.
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        // A missing id is stored as null and looked up again on every call, since a null map entry
        // counts as a miss.
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    public final void setData(AdCourseDataBo data) {
        RoundedImageView adIv = (RoundedImageView) getCachedView(ViewIds.adIv);
        ImageViewKtExtKt.loadImageCommon(adIv, data.getBannerIconUrl(), R.color.white, R.color.white);
        TextView courseTitleTv = (TextView) getCachedView(ViewIds.courseTitleTv);
        courseTitleTv.setText(data.getCourseTitleText());
        TextView amountValueTv = (TextView) getCachedView(ViewIds.amountValueTv);
        amountValueTv.setText(data.getCurrentPriceText());
        TextView originalValueTv = (TextView) getCachedView(ViewIds.originalValueTv);
        originalValueTv.setText(data.getOriginalPriceTextSymbol());
        TextView buyOnlyPeopleNumTv = (TextView) getCachedView(ViewIds.buyOnlyPeopleNumTv);
        buyOnlyPeopleNumTv.setText(data.getRemainCountText());
        TextView discountDateTv = (TextView) getCachedView(ViewIds.discountDateTv);
        discountDateTv.setText(data.getSellEndDateText());

        TextPaint textPaint = ((TextView) getCachedView(ViewIds.originalValueTv)).getPaint();
        // setFlags replaces every paint flag with strike-through, so anti-aliasing has to be
        // turned back on right after.
        textPaint.setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        textPaint.setAntiAlias(true);

        if (!data.isDiscount()) {
            ViewExtKt.hide((TextView) getCachedView(ViewIds.originalValueTv));
            ViewExtKt.hide((TextView) getCachedView(ViewIds.promotionTextView));
        }
    }

}
