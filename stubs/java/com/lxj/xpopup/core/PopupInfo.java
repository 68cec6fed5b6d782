// Stand-in for XPopup's PopupInfo: the options a Builder hands to its popup (null means the default).
package com.lxj.xpopup.core;

import android.view.View;

public class PopupInfo {
    public boolean isViewMode = false;
    public View atView;
    public Boolean hasShadowBg = true;
    public boolean hasBlurBg = false;
    public Boolean autoDismiss = true;
    public boolean isDestroyOnDismiss = false;
    public Boolean autoOpenSoftInput = false;
    public Boolean isDismissOnTouchOutside = true;
    public Boolean isDismissOnBackPressed = true;
    public int maxWidth = 0;
    public int maxHeight = 0;
}
