/*
 * Runs a scheduled job by logging and starting a short background thread that logs a counter.
 */
package com.yu.wrcloud.service;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.util.Log;

import app.glide.LogSubscriber;

public class MyJobService extends JobService {
    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(LogSubscriber.decodeText(""), LogSubscriber.decodeText(""));
    }

    @Override
    public boolean onStartJob(final JobParameters params) {
        Log.d(LogSubscriber.decodeText(""), LogSubscriber.decodeText(""));
        new Thread(new Runnable() {
            public int count;

            @Override
            public void run() {
                count++;
                Log.d(LogSubscriber.decodeText(""), "" + count);
            }
        }).start();
        // Returning false tells the system the job needs no more time, so the thread is not waited
        // for.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Returning false asks the system not to reschedule the job.
        return false;
    }

}
