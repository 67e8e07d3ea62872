/*
 * Extends the platform dialog so several dismiss listeners can be registered, each notified once.
 * Listeners go into one shared list, through addOnDismissListener or setOnDismissListener. The
 * platform only ever holds dispatchDismiss, which walks that list when the dialog is dismissed.
 */
package com.cyvaza.xuecheng.common.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

import com.cyvaza.xuecheng.utils.Logger;

/**
 * @description 基础的 Dialog 基类
 */
public abstract class XcBaseDialog extends Dialog {
    public List<DialogInterface.OnDismissListener> dismissListeners = new ArrayList<>();
    
    public XcBaseDialog(Context context) {
        super(context);
        // Passing null adds nothing to the list, but it installs dispatchDismiss as the platform
        // listener, so listeners added only through addOnDismissListener are still called.
        setOnDismissListener(null);
    }
    
    @java.lang.Override()
    public void show() {
        super.show();
    }
    
    public void addOnDismissListener(DialogInterface.OnDismissListener listener) {
        List<DialogInterface.OnDismissListener> listeners = this.dismissListeners;
        if (listeners != null) {
            listeners.add(listener);
        }
    }
    
    @java.lang.Override()
    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        // A non-null listener is appended rather than replacing earlier ones, and the platform
        // slot is reset to dispatchDismiss each time.
        if (onDismissListener != null && dismissListeners != null) {
            dismissListeners.add(onDismissListener);
        }
        super.setOnDismissListener(this::dispatchDismiss);
    }
    
    // Listeners fire once; afterwards the list is replaced with an empty one.
    public final void dispatchDismiss(DialogInterface dialog) {
        Logger.log("_onDismiss() - mOnDismissListeners = " + this.dismissListeners);
        List<DialogInterface.OnDismissListener> listeners = this.dismissListeners;
        // After each dispatch the list starts empty, so listeners added later are kept and
        // notified on the next dismiss.
        if (listeners != null && listeners.size() > 0) {
            // Listeners run in the order they were added, and one added twice runs twice.
            for (DialogInterface.OnDismissListener listener : this.dismissListeners) {
                listener.onDismiss(dialog);
            }
            this.dismissListeners.clear();
            this.dismissListeners = new ArrayList<>();
        }
    }
}
