/*
 * A Toolbar that shows its title in a separate TextView looked up by the id toolbar_title, and
 * appends inflated icon or text menu items into horizontal LinearLayouts pinned to its left and
 * right edges. The title view and both containers are resolved or created lazily by the ensure
 * methods and cached in fields, so any add or title call can come first. titleMenuColorId supplies
 * the colour for right text items added without an explicit colour, so set it before adding those
 * items. When enabled, a line is painted along the bottom edge after the children are drawn.
 */
package com.cyvaza.xuecheng.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.cyvaza.xuecheng.R;

public class CustomToolbar extends Toolbar {
    /**
     * Initial value of bottomLineColor, so the paint gets this colour in every constructor unless
     * setBottomLineColor runs later.
     */
    public static final int defaultLineColor = Color.parseColor("#E7E7E7");
    /**
     * 脚标颜色
     */
    public int bottomLineColor = defaultLineColor;
    /**
     * 是否绘制底部分割线
     */
    public boolean drawBottomLine = false;
    /**
     * Built by initBottomLinePaint in each constructor; its stroke width also sets how far above
     * the bottom edge the line sits.
     */
    public Paint bottomLinePaint;

    public TextView titleView;
    public LinearLayout rightMenuContainer;
    public LinearLayout leftMenuContainer;
    /**
     * Colour resource used by addRightTextItem(text, listener) and addRightTextResItem; changing
     * it affects only items added afterwards.
     */
    public int titleMenuColorId = R.color.title_menu_text_color;

    public CustomToolbar(Context context) {
        super(context);
        initBottomLinePaint();
    }

    public CustomToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBottomLinePaint();
    }

    public CustomToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBottomLinePaint();
    }

    /**
     * Inflating with the container as parent but attachToRoot false applies that parent's layout
     * params; the item is then added explicitly and returned so callers can hide or remove it.
     */
    public View addRightIconItem(int iconResId, View.OnClickListener listener) {
        ensureRightContainer();
        View iconMenu = LayoutInflater.from(getContext()).inflate(R.layout.title_menu_item_icon,
                rightMenuContainer, false);
        ImageView menuIcon = iconMenu.findViewById(R.id.icon);
        menuIcon.setImageResource(iconResId);
        iconMenu.setOnClickListener(listener);
        rightMenuContainer.addView(iconMenu);
        return iconMenu;
    }

    public View addLeftTextItem(String text, float size, boolean bold, View.OnClickListener listener) {
        ensureLeftContainer();
        View textMenu = LayoutInflater.from(getContext()).inflate(R.layout.title_menu_item_text,
                leftMenuContainer, false);
        TextView menuTv = textMenu.findViewById(R.id.text);
        menuTv.setText(text);
        // A size of zero or less keeps the text size from the item layout; positive values are in
        // sp.
        if (size > 0) {
            menuTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
        TextPaint tp = menuTv.getPaint();
        // Fake bold thickens the glyphs through the paint itself, so no bold typeface is needed.
        if (null != tp) {
            tp.setFakeBoldText(bold);
        }
        textMenu.setOnClickListener(listener);
        leftMenuContainer.addView(textMenu);
        return textMenu;
    }

    public View addRightTextItem(String text, int sizeRes, int colorRes, View.OnClickListener listener) {
        ensureRightContainer();
        View textMenu = LayoutInflater.from(getContext()).inflate(R.layout.title_menu_item_text,
                rightMenuContainer, false);
        TextView menuTv = textMenu.findViewById(R.id.text);
        // A colorRes of 0 leaves the colour from the item layout, as addRightTextItemWithColor
        // does for size by passing sizeRes 0.
        if (colorRes > 0) {
            menuTv.setTextColor(getResources().getColor(colorRes));
        }
        menuTv.setText(text);
        if (sizeRes > 0) {
            // getDimensionPixelSize already converts to pixels, so the PX unit stops the size
            // being scaled a second time.
            menuTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(sizeRes));
        }
        textMenu.setOnClickListener(listener);
        rightMenuContainer.addView(textMenu);
        return textMenu;
    }

    public View addRightTextItemWithColor(String text, int colorRes, View.OnClickListener listener) {
        return addRightTextItem(text, 0, colorRes, listener);
    }

    public View addRightTextItem(String text, View.OnClickListener listener) {
        return addRightTextItem(text, 0, titleMenuColorId, listener);
    }

    /**
     * Arguments are drawable resource ids, 0 meaning none; this does nothing until another title
     * call has run ensureTitleView and found the title view.
     */
    public void setTitleDrawables(int left, int top, int right, int bottom) {
        if (null != titleView) {
            titleView.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        }
    }

    public View addRightTextResItem(int textRes, View.OnClickListener listener) {
        return addRightTextItemWithColor(getResources().getString(textRes), titleMenuColorId, listener);
    }

    public void clearRightMenu() {
        if (null != rightMenuContainer) {
            rightMenuContainer.removeAllViews();
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }


    /**
     * The lookup is retried on each call while the field is null, so it stays null if the layout
     * has no toolbar_title child.
     */
    public final void ensureTitleView() {
        if (null == titleView) {
            titleView = (TextView) findViewById(R.id.toolbar_title);
        }
    }

    public final void ensureLeftContainer() {
        if (null == leftMenuContainer) {
            leftMenuContainer = new LinearLayout(getContext());
            leftMenuContainer.setOrientation(LinearLayout.HORIZONTAL);
            // Toolbar layout params: wrap the items' width, fill the toolbar's height, and gravity
            // pins the container to the left edge.
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            lp.gravity = Gravity.LEFT;
            addView(leftMenuContainer, lp);
        }
    }

    public void setTitleMenuColorId(int color) {
        this.titleMenuColorId = color;

    }

    public final void initBottomLinePaint() {
        bottomLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // One pixel wide; dispatchDraw subtracts this width from the height to place the line.
        bottomLinePaint.setStrokeWidth(1);
        bottomLinePaint.setColor(bottomLineColor);
    }

    public void setBottomLineColor(int color) {
        this.bottomLineColor = color;
        bottomLinePaint.setColor(color);
        // The new colour is already on the paint, so only a redraw is needed.
        invalidate();
    }

    public void setDrawBottomLine(boolean b) {
        // Invalidates only when the flag actually changes, avoiding needless redraws.
        if (b != this.drawBottomLine) {
            this.drawBottomLine = b;
            invalidate();
        }
    }

    public void setDrawableBoundRight(int res) {
        setTitleDrawables(0, 0, res, 0);
    }

    @Override
    public void setNavigationIcon(int resId) {
        super.setNavigationIcon(resId);
    }

    public final void ensureRightContainer() {
        if (null == rightMenuContainer) {
            rightMenuContainer = new LinearLayout(getContext());
            rightMenuContainer.setOrientation(LinearLayout.HORIZONTAL);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            lp.gravity = Gravity.RIGHT;
            addView(rightMenuContainer, lp);
        }
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Drawing after super paints the line over the children rather than under them.
        super.dispatchDraw(canvas);
        if (drawBottomLine) {
            // With a height of 56 px and stroke 1, the line runs at y = 55, the last pixel row
            // inside the view.
            float bottomY = getHeight() - bottomLinePaint.getStrokeWidth();
            canvas.drawLine(0, bottomY, getWidth(), bottomY, bottomLinePaint);
        }
    }

    public LinearLayout getLeftMenuContainer() {
        // Creates the container on first access, so this getter never returns null.
        if (null == leftMenuContainer) {
            ensureLeftContainer();
        }
        return leftMenuContainer;
    }

    public LinearLayout getRightMenuContainer() {
        if (null == rightMenuContainer) {
            ensureRightContainer();
        }
        return rightMenuContainer;
    }

    @Override
    public String getTitle() {
        // Reports the custom title view's text; returns an empty string when no toolbar_title view
        // exists.
        ensureTitleView();
        if (null != titleView) {
            return titleView.getText().toString();
        }
        return "";
    }

    @Override
    public void setTitle(int resId) {
        setTitle(getResources().getText(resId));
    }

    @Override
    public void setTitle(CharSequence title) {
        ensureTitleView();
        // Clearing the built-in title keeps the text from showing twice; the toolbar_title view
        // must exist, as titleView is used without a null check.
        super.setTitle("");
        titleView.setText(title);
    }

    public void setOnTitleClickListener(OnClickListener listener) {
        ensureTitleView();
        titleView.setOnClickListener(listener);
    }

    public TextView getTitleText() {
        // Returns the cached field without a lookup, so it is null until some title method has run
        // ensureTitleView.
        return titleView;
    }

    @Override
    public void setTitleTextColor(int color) {
        ensureTitleView();
        titleView.setTextColor(color);
    }

    public int getTitleMenuColorId() {
        return titleMenuColorId;
    }
}
