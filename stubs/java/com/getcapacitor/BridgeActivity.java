// Stand-in for Capacitor, the web UI's native host: shows the WebView and builds the bridge with
// the registered plugins.
package com.getcapacitor;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

public class BridgeActivity extends Activity {

    private final List<Class<? extends Plugin>> pluginClasses = new ArrayList<>();
    private Bridge                              bridge;

    public void registerPlugin(Class<? extends Plugin> pluginClass) {
        pluginClasses.add(pluginClass);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The WebView loads no page here, whereas Capacitor's loads the app's bundled web assets.
        WebView webView = new WebView(this);
        setContentView(webView);
        bridge = new Bridge(this, webView, pluginClasses);
    }

    public Bridge getBridge() {
        return bridge;
    }
}
