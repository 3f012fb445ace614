package com.jalladex.androidutils.view.listeners;

import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;

import analytics.AnalyticsAction;

/**
 * Stand-in for the analytics service: a click is logged with its action, then handled by
 * onClickImpl, which calls complete() once the action has been carried out.
 */
public abstract class AnalyticsClickListener implements View.OnClickListener
{
    private final AnalyticsAction mAction;

    public AnalyticsClickListener(AnalyticsAction action)
    {
        mAction = action;
    }

    @Override
    public void onClick(View v)
    {
        Log.i("Analytics", mAction + " clicked");
        onClickImpl(v, new ClickCompletion(mAction));
    }

    public abstract void onClickImpl(View v, @NonNull ClickCompletion l);
}
