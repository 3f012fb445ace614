package com.jalladex.androidutils.view.listeners;

import android.util.Log;

import analytics.AnalyticsAction;

/**
 * Stand-in for the analytics service: marks the end of a tracked click with a log line.
 */
public class ClickCompletion
{
    private final AnalyticsAction mAction;

    ClickCompletion(AnalyticsAction action)
    {
        mAction = action;
    }

    public void complete()
    {
        Log.i("Analytics", mAction + " completed");
    }
}
