package com.cyvaza.xuecheng.ui.activitys.study.playback.widget;

import android.content.Context;
import android.media.audiofx.Visualizer;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.cyvaza.xuecheng.R;
import com.cyvaza.xuecheng.data.bo.study.TeacherInfoBo;

import java.util.HashMap;

import unnamed.AnimationPresets;
import androidx.transition.AutoTransition;
import androidx.constraintlayout.widget.ConstraintSet;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty;
import kotlin.Lazy;
import kotlin.LazyKt;
import com.cyvaza.xuecheng.utils.Logger;
import kotlin.Metadata;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;
import androidx.transition.TransitionListenerAdapter;
import kotlin.Unit;
import unnamed.ViewExtKt;
import unnamed.ViewIds;

@Metadata(d1 = {"\u0000b\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0000\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0010\u000b\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0002\u0010\u0002\n\u0002\b\u0006\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0000\n\u0002\u0010\u0012\n\u0002\b\t\u0018\u00002\u00020\u00012\u00020\u0002B%\b\u0007\u0012\u0006\u0010\u0003\u001a\u00020\u0004\u0012\n\b\u0002\u0010\u0005\u001a\u0004\u0018\u00010\u0006\u0012\b\b\u0002\u0010\u0007\u001a\u00020\b\u00a2\u0006\u0002\u0010\tJ\u000e\u0010\u001e\u001a\u00020\u00192\u0006\u0010\u001f\u001a\u00020 J\u0006\u0010!\u001a\u00020\u0019J\u0006\u0010\"\u001a\u00020#J\u0006\u0010$\u001a\u00020\u0019J\b\u0010%\u001a\u00020\u0019H\u0002J$\u0010&\u001a\u00020\u00192\b\u0010\'\u001a\u0004\u0018\u00010(2\b\u0010)\u001a\u0004\u0018\u00010*2\u0006\u0010+\u001a\u00020\bH\u0016J\b\u0010,\u001a\u00020\u0019H\u0014J$\u0010-\u001a\u00020\u00192\b\u0010\'\u001a\u0004\u0018\u00010(2\b\u0010.\u001a\u0004\u0018\u00010*2\u0006\u0010+\u001a\u00020\bH\u0016J\u000e\u0010/\u001a\u00020\u00192\u0006\u00100\u001a\u00020\u000bJ\u0006\u00101\u001a\u00020\u0019J\u0006\u00102\u001a\u00020\u0019R\u001a\u0010\n\u001a\u00020\u000bX\u0086\u000e\u00a2\u0006\u000e\n\u0000\u001a\u0004\b\n\u0010\f\"\u0004\b\r\u0010\u000eR\u001b\u0010\u000f\u001a\u00020\u00108BX\u0082\u0084\u0002\u00a2\u0006\f\n\u0004\b\u0013\u0010\u0014\u001a\u0004\b\u0011\u0010\u0012R\u000e\u0010\u0015\u001a\u00020\u0016X\u0082\u0004\u00a2\u0006\u0002\n\u0000R.\u0010\u0017\u001a\u0016\u0012\u0004\u0012\u00020\u0000\u0012\u0004\u0012\u00020\u000b\u0012\u0004\u0012\u00020\u0019\u0018\u00010\u0018X\u0086\u000e\u00a2\u0006\u000e\n\u0000\u001a\u0004\b\u001a\u0010\u001b\"\u0004\b\u001c\u0010\u001d\u00a8\u00063"}, d2 = {"Lcom/cyvaza/xuecheng/ui/activitys/study/playback/widget/TeacherVideoView;", "Landroidx/constraintlayout/widget/ConstraintLayout;", "Landroid/media/audiofx/Visualizer$OnDataCaptureListener;", "context", "Landroid/content/Context;", "attrs", "Landroid/util/AttributeSet;", "defStyleAttr", "", "(Landroid/content/Context;Landroid/util/AttributeSet;I)V", "isExpended", "", "()Z", "setExpended", "(Z)V", "mTransition", "Landroidx/transition/AutoTransition;", "getMTransition", "()Landroidx/transition/AutoTransition;", "mTransition$delegate", "Lkotlin/Lazy;", "mTransitionListener", "Landroidx/transition/Transition$TransitionListener;", "onExpendOrShrink", "Lkotlin/Function2;", "", "getOnExpendOrShrink", "()Lkotlin/jvm/functions/Function2;", "setOnExpendOrShrink", "(Lkotlin/jvm/functions/Function2;)V", "bindTeacherData", "teacherInfo", "Lcom/cyvaza/xuecheng/data/bo/study/TeacherInfoBo;", "expend", "getVideoView", "Landroid/view/TextureView;", "hide", "initView", "onFftDataCapture", "visualizer", "Landroid/media/audiofx/Visualizer;", "fft", "", "samplingRate", "onFinishInflate", "onWaveFormDataCapture", "waveform", "setTeacherCamera", "isCameraOpen", "show", "shrink", "app_release"}, mv = {1, 1, 15})
public final class TeacherVideoView extends ConstraintLayout implements Visualizer.OnDataCaptureListener {
    public static final KProperty[] $$delegatedProperties = {Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(TeacherVideoView.class), "mTransition", "getMTransition()Landroidx/transition/AutoTransition;"))};
    public HashMap _$_findViewCache;
    public boolean isExpended;
    public final Lazy mTransition$delegate;
    public final Transition.TransitionListener mTransitionListener;
    public Function2<? super TeacherVideoView, ? super Boolean, Unit> onExpendOrShrink;

    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(i);
        this._$_findViewCache.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }

    public TeacherVideoView(Context context) {
        this(context, null, 0, 6, null);
    }

    public TeacherVideoView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
    }

    public TeacherVideoView(Context context, AttributeSet attributeSet, int i, int i2, DefaultConstructorMarker defaultConstructorMarker) {
        this(context, (i2 & 2) != 0 ? null : attributeSet, (i2 & 4) != 0 ? 0 : i);
    }

    public static final Transition.TransitionListener getTransitionListener(TeacherVideoView view) {
        return view.mTransitionListener;
    }

    public final boolean isExpended() {
        return this.isExpended;
    }

    public final void setExpended(boolean z) {
        this.isExpended = z;
    }

    public final Function2<TeacherVideoView, Boolean, Unit> getOnExpendOrShrink() {
        return (Function2<TeacherVideoView, Boolean, Unit>) this.onExpendOrShrink;
    }

    public final void setOnExpendOrShrink(Function2<? super TeacherVideoView, ? super Boolean, Unit> function2) {
        this.onExpendOrShrink = function2;
    }

    private final AutoTransition getMTransition() {
        Lazy lazy = this.mTransition$delegate;
        KProperty kProperty = $$delegatedProperties[0];
        return (AutoTransition) lazy.getValue();
    }

    public TeacherVideoView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.mTransition$delegate = LazyKt.lazy(new Function0<AutoTransition>() {
            @Override
            public final AutoTransition invoke() {
                AutoTransition transition = new AutoTransition();
                transition.addListener(TeacherVideoView.getTransitionListener(TeacherVideoView.this));
                return transition;
            }
        });
        this.mTransitionListener = new TransitionListenerAdapter() {
            @Override
            public void onTransitionEnd(Transition transition) {
                Intrinsics.checkParameterIsNotNull(transition, "transition");
                super.onTransitionEnd(transition);
                Function2<TeacherVideoView, Boolean, Unit> onExpendOrShrink = TeacherVideoView.this.getOnExpendOrShrink();
                if (onExpendOrShrink != null) {
                    TeacherVideoView view = TeacherVideoView.this;
                    onExpendOrShrink.invoke(view, view.isExpended());
                }
            }
        };
        View.inflate(context, R.layout.view_teacher_video_playback, this);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    public final void initView() {
        ((CheckBox) _$_findCachedViewById(ViewIds.cbFullScreen)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
                if (isChecked == TeacherVideoView.this.isExpended()) {
                    return;
                }
                TeacherVideoView view = TeacherVideoView.this;
                if (isChecked) {
                    view.expend();
                } else {
                    view.hide();
                }
                TeacherVideoView.this.setExpended(isChecked);
                Function2<TeacherVideoView, Boolean, Unit> onExpendOrShrink = TeacherVideoView.this.getOnExpendOrShrink();
                if (onExpendOrShrink != null) {
                    onExpendOrShrink.invoke(TeacherVideoView.this, isChecked);
                }
            }
        });
    }

    public final void expend() {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.height = -2;
        ViewParent parent = getParent();
        if (parent instanceof ConstraintLayout) {
            ConstraintSet constraintSet = new ConstraintSet();
            ConstraintSet editor = constraintSet;
            editor.clone((ConstraintLayout) parent);
            editor.connect(R.id.teacherView, 6, 0, 6);
            TransitionManager.beginDelayedTransition((ViewGroup) parent);
            constraintSet.applyTo((ConstraintLayout) parent);
        }
        this.isExpended = true;
        CheckBox cbFullScreen = (CheckBox) _$_findCachedViewById(ViewIds.cbFullScreen);
        Intrinsics.checkExpressionValueIsNotNull(cbFullScreen, "cbFullScreen");
        cbFullScreen.setChecked(true);
    }

    public final void hide() {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.height = 0;
        ViewParent parent = getParent();
        if (parent instanceof ConstraintLayout) {
            ConstraintSet constraintSet = new ConstraintSet();
            ConstraintSet editor = constraintSet;
            editor.clone((ConstraintLayout) parent);
            editor.connect(R.id.teacherView, 6, R.id.flTextureMain, 7);
            TransitionManager.beginDelayedTransition((ViewGroup) parent);
            constraintSet.applyTo((ConstraintLayout) parent);
        }
        this.isExpended = false;
        CheckBox cbFullScreen = (CheckBox) _$_findCachedViewById(ViewIds.cbFullScreen);
        Intrinsics.checkExpressionValueIsNotNull(cbFullScreen, "cbFullScreen");
        cbFullScreen.setChecked(false);
    }

    public final TextureView getVideoView() {
        TextureView textureTeacher = (TextureView) _$_findCachedViewById(ViewIds.textureTeacher);
        Intrinsics.checkExpressionValueIsNotNull(textureTeacher, "textureTeacher");
        return textureTeacher;
    }

    public final void show() {
        if (!ViewExtKt.isShown(this)) {
            setAnimation(AnimationPresets.SLIDE.enterAnimation());
            ViewExtKt.show(this);
        }
    }

    public final void shrink() {
        if (!ViewExtKt.isHidden(this)) {
            setAnimation(AnimationPresets.SLIDE.exitAnimation());
            ViewExtKt.hide(this);
        }
    }

    public final void setTeacherCamera(boolean isCameraOpen) {
        if (!isCameraOpen) {
            TextView teacherCameraClose = (TextView) _$_findCachedViewById(ViewIds.teacherCameraClose);
            Intrinsics.checkExpressionValueIsNotNull(teacherCameraClose, "teacherCameraClose");
            if (!ViewExtKt.isHidden(teacherCameraClose)) {
                return;
            }
            TextView teacherCameraClose2 = (TextView) _$_findCachedViewById(ViewIds.teacherCameraClose);
            Intrinsics.checkExpressionValueIsNotNull(teacherCameraClose2, "teacherCameraClose");
            ViewExtKt.show(teacherCameraClose2);
            return;
        }
        TextView teacherCameraClose3 = (TextView) _$_findCachedViewById(ViewIds.teacherCameraClose);
        Intrinsics.checkExpressionValueIsNotNull(teacherCameraClose3, "teacherCameraClose");
        if (!ViewExtKt.isHidden(teacherCameraClose3)) {
            TextView teacherCameraClose4 = (TextView) _$_findCachedViewById(ViewIds.teacherCameraClose);
            Intrinsics.checkExpressionValueIsNotNull(teacherCameraClose4, "teacherCameraClose");
            ViewExtKt.hide(teacherCameraClose4);
        }
    }

    public final void bindTeacherData(TeacherInfoBo teacherInfo) {
        Intrinsics.checkParameterIsNotNull(teacherInfo, "teacherInfo");
        TextView textView = (TextView) _$_findCachedViewById(ViewIds.teacherNameView);
        Intrinsics.checkExpressionValueIsNotNull(textView, "teacherNameView");
        textView.setText(teacherInfo.getName());
    }

    @Override
    public void onWaveFormDataCapture(Visualizer visualizer, byte[] waveform, int samplingRate) {
    }

    // Logs the magnitude of one FFT bin out of every 64.
    @Override
    public void onFftDataCapture(Visualizer visualizer, byte[] fft, int samplingRate) {
        if (fft != null && visualizer != null) {
            StringBuilder value = new StringBuilder("fft=");
            for (int index = 0; index < fft.length; index += 128) {
                value.append(Math.hypot(fft[index], fft[index + 1]));
                value.append(",");
            }
            Logger.log("value=" + value, new Object[0]);
        }
    }
}
