/*
 * Runs once per process, before any activity is created.
 */
package com.torlalor.TorlaLor;

import android.app.AppOpsManager;
import android.app.Application;

import app.decision.DecisionDatabaseHelper;
import app.decision.DecisionUtils;
import app.listeners.AppOpAuditCallback;

/**
 * The process's start, before any screen, also when Android restores the tree screen alone: opens
 * the decisions database and logs each access to private data.
 */
public class DecisionApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // Every DecisionUtils database call reads this static helper, so it must be set before any
        // screen queries.
        DecisionUtils.dbHelper = new DecisionDatabaseHelper(this);
        getSystemService(AppOpsManager.class).setOnOpNotedCallback(getMainExecutor(), new AppOpAuditCallback(this));
    }
}
