/*
 * Runs as a WorkManager job that sends an explicit broadcast to the RefreshNotification receiver
 * and reports success at once. The broadcast goes out on the calling thread, and the returned
 * future is already complete.
 */
package com.gartaza.seizario2;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;
import androidx.work.impl.utils.futures.SettableFuture;

import com.google.common.util.concurrent.ListenableFuture;

public class UploadWorker extends ListenableWorker {
    public UploadWorker(final Context appContext, final WorkerParameters params) {
        super(appContext, params);
    }

    @Override
    public void onStopped() {
    }

    @Override
    public ListenableFuture<Result> startWork() {
        final Intent intent = new Intent(getApplicationContext(), RefreshNotification.class);
        PendingIntent.getBroadcast(getApplicationContext(), 0, intent, 0);
        getApplicationContext().sendBroadcast(intent);
        // The future is set before it is returned, so WorkManager sees the work as done as soon as
        // startWork returns; this method has no retry or failure path.
        SettableFuture<Result> result = SettableFuture.create();
        result.set(Result.success());
        return result;
    }
}
