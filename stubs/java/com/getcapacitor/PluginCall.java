// Stand-in for Capacitor, the web UI's native host: one call from the web layer.
package com.getcapacitor;

import org.json.JSONObject;

public class PluginCall {

    private final JSONObject options;
    private boolean          resolved;   // what the web layer is told

    PluginCall(JSONObject options) {
        this.options = options;
    }

    public String getString(String name, String defaultValue) {
        // A non-string value comes back as text here, whereas Capacitor returns the default for
        // it.
        return options.isNull(name) ? defaultValue : options.optString(name);
    }

    public void resolve() {
        resolved = true;
    }

    public boolean isResolved() {
        return resolved;
    }
}
