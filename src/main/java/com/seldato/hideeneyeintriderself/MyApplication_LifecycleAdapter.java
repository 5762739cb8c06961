/*
 * Dispatches process lifecycle events to the application object. Only a non-ON_ANY pass carrying
 * ON_START leads to a call, and every other event does nothing.
 */
package com.seldato.hideeneyeintriderself;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

// Forwards ON_START events to MyApplication.onMoveToForeground()
public class MyApplication_LifecycleAdapter implements GeneratedAdapter {
    final MyApplication app;

    MyApplication_LifecycleAdapter(MyApplication app) {
        this.app = app;
    }

    @Override
    public void callMethods(LifecycleOwner source, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (!onAny) {
            if (event == Lifecycle.Event.ON_START) {
                // When a logger is present, the method runs only if approveCall accepts it, which
                // lets the logger refuse a repeat call for the same event.
                if (!hasLogger || logger.approveCall("onMoveToForeground", 1)) {
                    this.app.onMoveToForeground();
                }

            }
        }
    }
}
