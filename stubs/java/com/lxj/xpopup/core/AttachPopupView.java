// Stand-in for XPopup's AttachPopupView: the content is placed beside the Builder's atView, below it
// when the view is in the upper half of the screen (else above), left-aligned with it when it is in
// the left half (else right-aligned).
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

public class AttachPopupView extends BasePopupView {
    public AttachPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected FrameLayout.LayoutParams implLayoutParams(ViewGroup parent) {
        FrameLayout.LayoutParams lp = super.implLayoutParams(parent);
        if (popupInfo.atView == null) return lp;
        int[] at = new int[2];
        int[] origin = new int[2];
        popupInfo.atView.getLocationInWindow(at);
        parent.getLocationInWindow(origin);
        int left = at[0] - origin[0];
        int top = at[1] - origin[1];
        int right = left + popupInfo.atView.getWidth();
        int bottom = top + popupInfo.atView.getHeight();
        boolean below = (top + bottom) / 2 < parent.getHeight() / 2;
        boolean startAligned = (left + right) / 2 < parent.getWidth() / 2;
        lp.gravity = (below ? Gravity.TOP : Gravity.BOTTOM) | (startAligned ? Gravity.LEFT : Gravity.RIGHT);
        if (below) lp.topMargin = bottom; else lp.bottomMargin = parent.getHeight() - top;
        if (startAligned) lp.leftMargin = left; else lp.rightMargin = parent.getWidth() - right;
        return lp;
    }
}
