package com.briviria.app;

import android.os.Bundle;

import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.getcapacitor.BridgeActivity;

import java.util.concurrent.TimeUnit;

public class MainActivity extends BridgeActivity {

    private static final String PERIODIC_WORK_TAG = "maintenance_check";
    private static final String ONETIME_WORK_TAG  = "maintenance_check_now";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Plugins are registered before super.onCreate so the bridge built there can expose them
        // to the web layer.
        registerPlugin(TokenPlugin.class);
        registerPlugin(SettingsPlugin.class);
        super.onCreate(savedInstanceState);

        // Disable WebView overscroll bounce.
        getBridge().getWebView().setOverScrollMode(android.view.View.OVER_SCROLL_NEVER);

        // Run maintenance check immediately on app open, then every 15 minutes.
        WorkManager wm = WorkManager.getInstance(this);

        OneTimeWorkRequest onceReq = new OneTimeWorkRequest.Builder(MaintenanceWorker.class).build();
        // REPLACE drops any pending one-time check, so each app open runs a fresh one.
        wm.enqueueUniqueWork(ONETIME_WORK_TAG, ExistingWorkPolicy.REPLACE, onceReq);

        PeriodicWorkRequest periodicReq = new PeriodicWorkRequest.Builder(
                MaintenanceWorker.class, 15, TimeUnit.MINUTES).build();
        // KEEP leaves an existing periodic schedule in place, so reopening the app does not
        // restart the 15-minute interval.
        wm.enqueueUniquePeriodicWork(PERIODIC_WORK_TAG,
                ExistingPeriodicWorkPolicy.KEEP, periodicReq);
    }
}
