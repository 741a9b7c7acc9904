package com.briviria.app;

import android.content.Context;
import android.content.SharedPreferences;

import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;

/**
 * Bridges the web UI auth token → Android SharedPreferences
 * so MaintenanceWorker can read it when running in background.
 */
@CapacitorPlugin(name = "TokenPlugin")
public class TokenPlugin extends Plugin {

    /**
     * These names must match the literals MaintenanceWorker reads.
     */
    static final String PREFS_NAME = "BriviRiaPrefs";
    static final String KEY_TOKEN  = "auth_token";
    static final String KEY_API_URL = "api_url";

    @PluginMethod
    public void saveToken(PluginCall call) {
        // A missing token is stored as "", which the worker treats as signed out.
        String token  = call.getString("token", "");
        String apiUrl = call.getString("apiUrl", "https://api.fleet-service.example");

        SharedPreferences prefs = getContext()
                .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // apply writes in the background, so resolve may return before the values reach disk.
        prefs.edit()
             .putString(KEY_TOKEN,   token)
             .putString(KEY_API_URL, apiUrl)
             .apply();

        call.resolve();
    }
}
