/*
 * Builds a separator block: its params ignore the context passed to their constructor and inflate
 * a plain view in light grey, as wide as its parent and 2 pixels tall.
 */
package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

/** A thin grey line between two blocks. */
public class UIBHorizontalSeparator
{
    public static class Params implements UIBlocksContainer.Params
    {
        public Params(Context context) {}

        @Override
        public View inflate(Context context)
        {
            final View line = new View(context);
            line.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2));
            line.setBackgroundColor(Color.LTGRAY);
            return line;
        }
    }
}
