package com.bridebex.aicard.utils;

import android.app.Application;

/**
 * Holds the Application, set by MyApplication.onCreate.
 */
public final class AppGlobals {
    public static Application application;

    private AppGlobals() {
    }

    public static Application getApplication() {
        return application;
    }
}
