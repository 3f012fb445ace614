package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;
import android.view.View;

/** Creates the UI blocks that pages stack in their containers. */
public class UIBlocksContainer
{
    /** What a block is made from: its params build its view. */
    public interface Params
    {
        View inflate(Context context);
    }

    // ----------------------------------------------------------------------------------------------------------------
    public static class UIBlock
    {
        private final View mView;

        private UIBlock(View view) { mView = view; }

        public View getInflatedView() { return mView; }
    }

    // ----------------------------------------------------------------------------------------------------------------
    public static UIBlock createUIBlock(Context context, Params params)
    {
        return new UIBlock(params.inflate(context));
    }
}
