package com.BeldeRa.PhotoEditor.PhotoED.adclass;

import d.o.e_2;
import d.o.f_2;
import d.o.j;
import d.o.o;

public class AppOpenManager_LifecycleAdapter implements e_2 {
    public final AppOpenManager appOpenManager;

    public AppOpenManager_LifecycleAdapter(AppOpenManager appOpenManager) {
        this.appOpenManager = appOpenManager;
    }

    @Override
    public void a(j owner, f_2.a event, boolean onAny, o logger) {
        int hasLogger = (logger != null) ? 1 : 0;
        // Calls with onAny set are ignored; only ON_START reaches onStart.
        if (onAny)
            return;
        if (event == f_2.a.ON_START) {
            if (hasLogger != 0) {
                // Skip if onStart was already dispatched through this logger
                Integer integer = logger.a.get("onStart");
                int calls = 0;
                if (integer != null)
                    calls = integer.intValue();
                // Example: stored 0 becomes 1 and onStart runs; stored 1 stays 1 and returns.
                boolean alreadyCalled = ((calls & 0x1) != 0) ? true : false;
                logger.a.put("onStart", Integer.valueOf(calls | 0x1));
                if (alreadyCalled)
                    return;
            }
            this.appOpenManager.onStart();
        }
    }
}
