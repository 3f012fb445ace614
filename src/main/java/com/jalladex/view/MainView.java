package com.jalladex.view;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The activity's content: a stack of pages, of which only the top one shows, its title in the
 * action bar.
 */
public class MainView extends FrameLayout
{
    private final Activity mActivity;

    public MainView(Activity activity)
    {
        super(activity);
        mActivity = activity;
    }

    // ----------------------------------------------------------------------------------------------------------------
    public void showPage(View page, int titleResId)
    {
        if(getChildCount() > 0) { getChildAt(getChildCount() - 1).setVisibility(GONE); }
        page.setTag(titleResId);
        addView(page);
        mActivity.setTitle(titleResId);
    }

    // ----------------------------------------------------------------------------------------------------------------
    /** Removes the page; the one below it, if any, shows again with its title. */
    public void closePage(View page)
    {
        removeView(page);
        if(getChildCount() == 0) { mActivity.setTitle(""); return; }

        final View top = getChildAt(getChildCount() - 1);
        top.setVisibility(VISIBLE);
        mActivity.setTitle((Integer) top.getTag());
    }
}
