/*
 * Confirm dialog whose texts, colors, confirm typeface and listeners are collected by chaining
 * setters and applied to the views in onCreate. Android calls a dialog's onCreate once, before it
 * is first shown, so setters called after that do not reach the views. Several method families set
 * the same fields: title/content/ok/cancel, setPositiveButton/setNegativeButton and the set...
 * names. Each button calls its listeners and then always dismisses.
 */
package com.cyvaza.xuecheng.common.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.common.base.XcBaseDialog;

/**
 * Confirm dialog: a title, a message and a cancel and a confirm button. Either button closes the
 * dialog after calling its listener. The setters return the dialog so calls can be chained.
 */
public class CommonConfirmDialog extends XcBaseDialog {

    /**
     * Runs on confirm before the OK click listener.
     */
    public interface OnConfirmListener {
        void onConfirm(CommonConfirmDialog dialog);
    }

    public interface OnClickListener {
        void onClick(CommonConfirmDialog dialog);
    }

    public interface OnClickConfirmListener {
        void onClickConfirm(CommonConfirmDialog dialog);
    }

    private CharSequence titleText;
    private CharSequence message;
    private CharSequence confirmText;
    private CharSequence cancelText;
    /**
     * Boxed so that null means keep the color from the layout.
     */
    private Integer cancelTextColor;
    private Integer confirmTextColor;
    private Typeface confirmTypeface;
    /**
     * The cancel button shows unless showCancelButton(false) is called before the dialog is
     * created.
     */
    private boolean showCancel = true;
    private OnConfirmListener onConfirmListener;
    /**
     * Shared by setOnClickListenerOk and setOnClickConfirmListener; whichever is called last wins.
     */
    private OnClickListener onClickListenerOk;
    private OnClickListener onClickListenerCancel;

    public CommonConfirmDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common_confirm);
        TextView titleTv = findViewById(R.id.titleTv);
        TextView contentTv = findViewById(R.id.contentTv);
        TextView cancelBtn = findViewById(R.id.cancelBtn);
        TextView confirmBtn = findViewById(R.id.confirmBtn);
        titleTv.setText(titleText);
        // A null or empty title hides its view, so no blank line is left; the message below works
        // the same way.
        titleTv.setVisibility(titleText == null || titleText.length() == 0 ? View.GONE : View.VISIBLE);
        contentTv.setText(message);
        contentTv.setVisibility(message == null || message.length() == 0 ? View.GONE : View.VISIBLE);
        // Empty button texts keep the layout's default labels, unlike the title, which is hidden.
        if (confirmText != null && confirmText.length() > 0) {
            confirmBtn.setText(confirmText);
        }
        if (cancelText != null && cancelText.length() > 0) {
            cancelBtn.setText(cancelText);
        }
        if (cancelTextColor != null) {
            cancelBtn.setTextColor(cancelTextColor);
        }
        if (confirmTextColor != null) {
            confirmBtn.setTextColor(confirmTextColor);
        }
        if (confirmTypeface != null) {
            confirmBtn.setTypeface(confirmTypeface);
        }
        cancelBtn.setVisibility(showCancel ? View.VISIBLE : View.GONE);
        // Dismiss runs even without a listener, so the dialog closes on any tap.
        cancelBtn.setOnClickListener(v -> {
            if (onClickListenerCancel != null) {
                onClickListenerCancel.onClick(this);
            }
            dismiss();
        });
        // When both confirm listeners are set, both run, onConfirmListener first, then the dialog
        // closes.
        confirmBtn.setOnClickListener(v -> {
            if (onConfirmListener != null) {
                onConfirmListener.onConfirm(this);
            }
            if (onClickListenerOk != null) {
                onClickListenerOk.onClick(this);
            }
            dismiss();
        });
    }

    public CharSequence getTitleText() {
        return titleText;
    }

    public CommonConfirmDialog setTitleText(CharSequence title) {
        this.titleText = title;
        return this;
    }

    public CharSequence getMessage() {
        return message;
    }

    public CommonConfirmDialog setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    public CommonConfirmDialog setContentText(CharSequence content) {
        return setMessage(content);
    }

    public CommonConfirmDialog setMessageText(CharSequence content) {
        return setMessage(content);
    }

    public CommonConfirmDialog setConfirmText(CharSequence text) {
        this.confirmText = text;
        return this;
    }

    public CommonConfirmDialog setConfirmText(int textId) {
        // The resource is resolved now with the dialog's context, so a later language change is
        // not reflected.
        return setConfirmText(getContext().getString(textId));
    }

    public CommonConfirmDialog setCancelText(CharSequence text) {
        this.cancelText = text;
        return this;
    }

    public CommonConfirmDialog setCancelText(int textId) {
        return setCancelText(getContext().getString(textId));
    }

    public CommonConfirmDialog setCancelTextColor(int color) {
        this.cancelTextColor = color;
        return this;
    }

    public CommonConfirmDialog setConfirmTextColor(int color) {
        this.confirmTextColor = color;
        return this;
    }

    public CommonConfirmDialog setConfirmTypeface(Typeface typeface) {
        this.confirmTypeface = typeface;
        return this;
    }

    public CommonConfirmDialog showCancelButton(boolean show) {
        this.showCancel = show;
        return this;
    }

    /**
     * Same as showCancelButton but returns nothing, so it cannot be chained.
     */
    public void setShowCancel(boolean show) {
        showCancelButton(show);
    }

    public OnConfirmListener getOnConfirmListener() {
        return onConfirmListener;
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.onConfirmListener = listener;
    }

    // The short names and the positive/negative names below set the same texts and listeners.

    public CommonConfirmDialog title(CharSequence title) {
        return setTitleText(title);
    }

    public CommonConfirmDialog content(CharSequence content) {
        return setMessage(content);
    }

    public CommonConfirmDialog ok(CharSequence text) {
        return setConfirmText(text);
    }

    public CommonConfirmDialog ok(int textId) {
        return setConfirmText(textId);
    }

    public CommonConfirmDialog cancel(CharSequence text) {
        return setCancelText(text);
    }

    public CommonConfirmDialog cancel(int textId) {
        return setCancelText(textId);
    }

    public CommonConfirmDialog setPositiveButton(int textId) {
        return setConfirmText(textId);
    }

    public CommonConfirmDialog setNegativeButton(int textId) {
        return setCancelText(textId);
    }

    public void setOnClickListenerOk(OnClickListener listener) {
        this.onClickListenerOk = listener;
    }

    public void setOnClickListenerCancle(OnClickListener listener) {
        this.onClickListenerCancel = listener;
    }

    @Override
    public void setTitle(CharSequence title) {
        setTitleText(title);
    }

    public void setConfirmBtnTxt(CharSequence text) {
        setConfirmText(text);
    }

    public void setOnClickConfirmListener(OnClickConfirmListener listener) {
        // A null listener clears the OK listener. Otherwise it is adapted into the OK click
        // listener and replaces any set by setOnClickListenerOk.
        this.onClickListenerOk = listener == null ? null : listener::onClickConfirm;
    }
}
