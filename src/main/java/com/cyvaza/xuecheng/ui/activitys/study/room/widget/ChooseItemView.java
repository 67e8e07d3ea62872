/*
 * Draws an option label over a circle that shows whether the option is chosen. An unchosen option
 * is an outlined ring with text in the ring's colour; a chosen option is a filled disc in another
 * colour with white text. Both constructors run initViews, which builds the two paints with a 2dp
 * stroke. onSizeChanged sets the radius from the width, and onDraw paints the circle before the
 * text. setChooseItem switches the state, recolours the text and requests a redraw.
 */
package com.cyvaza.xuecheng.ui.activitys.study.room.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.cyvaza.xuecheng.R;

import unnamed.DimensionUtils;
import com.cyvaza.xuecheng.utils.Logger;

/**
 * 单选或多选按钮
 */
public final class ChooseItemView extends AppCompatTextView {
   public Paint paint;
   public Paint selectedPaint;
   public float radius;
   public int circleStokeWidth;
   public boolean isChooseItem;

   public final void initViews(Context context) {
      // Gravity 17 is CENTER, so the text sits at the circle's centre.
      this.setGravity(17);
      this.circleStokeWidth = DimensionUtils.dp2px(context, 2);
      // Flag 1 is Paint.ANTI_ALIAS_FLAG.
      this.paint = new Paint(1);
      this.paint.setColor(context.getResources().getColor(R.color.color9CB2CD));
      this.paint.setStyle(Paint.Style.STROKE);
      this.paint.setStrokeWidth((float)this.circleStokeWidth * 1.0F);
      this.selectedPaint = new Paint(1);
      this.selectedPaint.setColor(context.getResources().getColor(R.color.colorFFC55F));
      // Filling and stroking together makes the disc reach the same outer edge as the unchosen
      // ring.
      this.selectedPaint.setStyle(Paint.Style.FILL_AND_STROKE);
      this.selectedPaint.setStrokeWidth((float)this.circleStokeWidth * 1.0F);
      this.setChooseTextColor();
   }

   public final boolean isChooseItem() {
      return this.isChooseItem;
   }

   public final void setChooseItem(boolean value) {
      // Setting the same state does nothing, so repeated binds skip the recolour and redraw.
      if (this.isChooseItem != value) {
         this.isChooseItem = value;
         this.setChooseTextColor();
         this.postInvalidate();
         Logger.debug("选项: " + this.getText() + ", 状态：" + this.isChooseItem, new Object[0]);
      }
   }

   public final void setChooseTextColor() {
      this.setTextColor(this.isChooseItem() ? this.getResources().getColor(R.color.white) : this.getResources().getColor(R.color.color9CB2CD));
   }

   @Override
   public void onDraw(Canvas canvas) {
      if (this.isChooseItem()) {
         if (canvas != null) {
            // The radius stays 0 until onSizeChanged has run.
            canvas.drawCircle((float)this.getWidth() / 2.0F, (float)this.getHeight() / 2.0F, this.radius, this.selectedPaint);
         }
      } else if (canvas != null) {
         canvas.drawCircle((float)this.getWidth() / 2.0F, (float)this.getHeight() / 2.0F, this.radius, this.paint);
      }

      // The superclass draws the text after the circle, so the text appears on top.
      super.onDraw(canvas);
   }

   @Override
   public void onSizeChanged(int w, int h, int oldw, int oldh) {
      super.onSizeChanged(w, h, oldw, oldh);
      // A stroke is centred on its path, so taking off half the stroke keeps the ring inside the
      // width. For w=100 and a stroke of 6, the radius is 47 and the outer edge is at 50. An odd
      // stroke is halved with integer division. Only the width is used.
      this.radius = (float)w / 2.0F - (float)(this.circleStokeWidth / 2);
   }

   public ChooseItemView(Context context) {
      super(context);
      this.initViews(context);
   }

   public ChooseItemView(Context context, AttributeSet attributeSet) {
      super(context, attributeSet);
      this.initViews(context);
   }
}
