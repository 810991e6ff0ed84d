/*
 * Forwards process lifecycle events to AppOpenManager in the shape of the lifecycle library's
 * generated adapters. Only ON_START is passed on, to onStart. When a calls logger is given, it
 * stops onStart from running twice for one dispatch.
 */
package com.BeldeRa.PhotoEditor.PhotoED.adclass;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class AppOpenManager_LifecycleAdapter implements GeneratedAdapter {
    public final AppOpenManager appOpenManager;

    public AppOpenManager_LifecycleAdapter(AppOpenManager appOpenManager) {
        this.appOpenManager = appOpenManager;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // The ON_ANY pass is ignored, since the manager has no handler for every event.
        if (onAny)
            return;
        if (event == Lifecycle.Event.ON_START) {
            if (hasLogger) {
                // Skip if onStart was already dispatched through this logger
                if (!logger.approveCall("onStart", 1))
                    return;
            }
            this.appOpenManager.onStart();
        }
    }
}
