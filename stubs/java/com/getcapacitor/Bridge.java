// Stand-in for Capacitor, the web UI's native host: holds the WebView and the plugins, and carries
// the web layer's calls to them.
package com.getcapacitor;

import android.app.Activity;
import android.webkit.WebView;

import com.getcapacitor.annotation.CapacitorPlugin;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class Bridge {

    private final WebView             webView;
    private final Map<String, Plugin> plugins = new HashMap<>();

    Bridge(Activity activity, WebView webView, List<Class<? extends Plugin>> pluginClasses) {
        this.webView = webView;
        for (Class<? extends Plugin> c : pluginClasses) {
            try {
                Plugin plugin = c.getDeclaredConstructor().newInstance();
                plugin.context = activity;
                plugins.put(c.getAnnotation(CapacitorPlugin.class).name(), plugin);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public WebView getWebView() {
        return webView;
    }

    /**
     * Returns the plugin itself, whereas Capacitor's getPlugin returns a PluginHandle.
     */
    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    /** The web layer's message: plugin and method by name, JSON options; others are refused. */
    public PluginCall callPluginMethod(String pluginName, String methodName, JSONObject options)
            throws ReflectiveOperationException {
        Plugin plugin = plugins.get(pluginName);
        if (plugin == null) throw new ClassNotFoundException(pluginName);
        Method method = plugin.getClass().getMethod(methodName, PluginCall.class);
        if (!method.isAnnotationPresent(PluginMethod.class)) throw new NoSuchMethodException(methodName);
        PluginCall call = new PluginCall(options);
        // The method runs at once on the caller's thread, whereas Capacitor runs plugin calls on
        // its own handler thread.
        method.invoke(plugin, call);
        return call;
    }
}
