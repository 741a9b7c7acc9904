// Stand-in for Capacitor, the web UI's native host: the base of a native plugin.
package com.getcapacitor;

import android.content.Context;

/**
 * There is no getBridge() or load() here, unlike Capacitor's Plugin.
 */
public class Plugin {

    Context context;

    public Context getContext() {
        return context;
    }
}
