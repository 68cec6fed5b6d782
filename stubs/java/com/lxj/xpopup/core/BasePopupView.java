// Stand-in for XPopup's BasePopupView (com.github.li-xiaojun:XPopup 2.x, not served by any registry).
// show() lays the popup over the activity's content frame (android.R.id.content): a full-size layer,
// shaded when hasShadowBg, holding the impl container into which getImplLayoutId() is inflated;
// onCreate() runs once per creation. dismiss() removes it and calls onDismiss(). Back presses and
// touches outside the content dismiss it as the options say. The popup is a LifecycleOwner whose
// state follows show, dismiss and destroy (on dismiss when isDestroyOnDismiss, or with the activity).
// Positioning is by gravity, set by each subclass in implLayoutParams(); there are no animations.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

public abstract class BasePopupView extends FrameLayout implements LifecycleOwner {
    public PopupInfo popupInfo = new PopupInfo();
    private LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);
    private final FrameLayout implContainer;
    private View implView;
    private boolean created = false;
    private boolean showing = false;
    private Runnable afterDismiss;
    private LifecycleOwner hostOwner;

    private final OnBackPressedCallback backCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            if (!Boolean.FALSE.equals(popupInfo.isDismissOnBackPressed)) dismiss();
        }
    };

    private final LifecycleEventObserver hostObserver = (source, event) -> {
        if (event == Lifecycle.Event.ON_DESTROY) {
            dismiss();
            destroy();
        }
    };

    public BasePopupView(@NonNull Context context) {
        super(context);
        implContainer = new FrameLayout(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                super.onMeasure(capSpec(widthMeasureSpec, popupInfo.maxWidth), capSpec(heightMeasureSpec, popupInfo.maxHeight));
            }
        };
        // A clickable container keeps touches on the content from reaching the outside layer.
        implContainer.setClickable(true);
        addView(implContainer);
        setOnClickListener(v -> {
            if (!Boolean.FALSE.equals(popupInfo.isDismissOnTouchOutside)) dismiss();
        });
    }

    private static int capSpec(int spec, int max) {
        if (max <= 0) return spec;
        int size = MeasureSpec.getSize(spec);
        if (MeasureSpec.getMode(spec) == MeasureSpec.UNSPECIFIED || size > max) {
            return MeasureSpec.makeMeasureSpec(max, MeasureSpec.AT_MOST);
        }
        return spec;
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    protected int getImplLayoutId() {
        return 0;
    }

    /** Where the content sits in the full-size layer; each popup kind sets its gravity. */
    protected FrameLayout.LayoutParams implLayoutParams(ViewGroup parent) {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
    }

    protected void onCreate() {
    }

    protected void onDismiss() {
    }

    public View getPopupImplView() {
        return implView;
    }

    public BasePopupView show() {
        Activity activity = findActivity(getContext());
        if (showing || activity == null || activity.isFinishing()) return this;
        ViewGroup content = activity.findViewById(android.R.id.content);
        setBackgroundColor(Boolean.FALSE.equals(popupInfo.hasShadowBg) && !popupInfo.hasBlurBg ? Color.TRANSPARENT : 0x80000000);
        content.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        implContainer.setLayoutParams(implLayoutParams(content));
        showing = true;
        if (!created) {
            implContainer.removeAllViews();
            if (getImplLayoutId() != 0) {
                implView = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), implContainer, false);
                implContainer.addView(implView);
            }
            created = true;
            lifecycleRegistry.setCurrentState(Lifecycle.State.CREATED);
            onCreate();
            // onCreate() may already have dismissed the popup.
            if (!showing) return this;
        }
        lifecycleRegistry.setCurrentState(Lifecycle.State.RESUMED);
        if (activity instanceof ComponentActivity) {
            ((ComponentActivity) activity).getOnBackPressedDispatcher().addCallback(backCallback);
        }
        if (activity instanceof LifecycleOwner) {
            hostOwner = (LifecycleOwner) activity;
            hostOwner.getLifecycle().addObserver(hostObserver);
        }
        if (Boolean.TRUE.equals(popupInfo.autoOpenSoftInput)) openSoftInput(implContainer);
        return this;
    }

    private void openSoftInput(View view) {
        EditText editText = findEditText(view);
        if (editText == null) return;
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    private static EditText findEditText(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = findEditText(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    public void dismiss() {
        if (!showing) return;
        showing = false;
        backCallback.remove();
        if (hostOwner != null) {
            hostOwner.getLifecycle().removeObserver(hostObserver);
            hostOwner = null;
        }
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(getWindowToken(), 0);
        if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
        lifecycleRegistry.setCurrentState(Lifecycle.State.CREATED);
        onDismiss();
        if (popupInfo.isDestroyOnDismiss) destroy();
        Runnable runnable = afterDismiss;
        afterDismiss = null;
        if (runnable != null) runnable.run();
    }

    /** Dismisses, then runs the runnable once the popup is gone. */
    public void dismissWith(Runnable runnable) {
        afterDismiss = runnable;
        dismiss();
    }

    /** Ends the lifecycle; a later show() builds the content anew. */
    public void destroy() {
        if (!created) return;
        created = false;
        lifecycleRegistry.setCurrentState(Lifecycle.State.DESTROYED);
        lifecycleRegistry = new LifecycleRegistry(this);
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
