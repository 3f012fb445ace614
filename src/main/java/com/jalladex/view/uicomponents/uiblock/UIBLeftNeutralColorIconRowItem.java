package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

/** A row with an icon on its left and a title in a neutral colour; it is tappable when given a listener. */
public class UIBLeftNeutralColorIconRowItem
{
    public static class Params implements UIBlocksContainer.Params
    {
        private int mIconImageResId;
        private int mTitleResId;
        private View.OnClickListener mOnClickListener;

        public Params(Context context) {}

        public Params setIconImageResId(int iconImageResId) { mIconImageResId = iconImageResId; return this; }

        public Params setTitle(int titleResId) { mTitleResId = titleResId; return this; }

        public Params setOnClickListener(@Nullable View.OnClickListener onClickListener) { mOnClickListener = onClickListener; return this; }

        @Override
        public View inflate(Context context)
        {
            final TextView row = new TextView(context);
            row.setText(mTitleResId);
            row.setTextColor(Color.DKGRAY);
            row.setPadding(32, 32, 32, 32);
            row.setCompoundDrawablesWithIntrinsicBounds(mIconImageResId, 0, 0, 0);
            // A row without a listener only reports state, so it is not made clickable.
            if(mOnClickListener != null) { row.setOnClickListener(mOnClickListener); }
            return row;
        }
    }
}
