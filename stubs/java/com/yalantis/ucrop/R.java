// Stand-in for uCrop's library R class (com.yalantis:ucrop, whose androidx build is not served): only
// the two entries AppUCropActivity reads. The toolbar id is the id UCropActivity gives its Toolbar;
// the toolbar widget colour is the app's white, drawn on the black toolbar.
package com.yalantis.ucrop;

import android.view.View;

public final class R {
    public static final class id {
        public static final int toolbar = View.generateViewId();
    }

    public static final class color {
        public static final int ucrop_color_toolbar_widget = com.bridebex.aicard.R.color.white;
    }
}
