/*
 * The real androidx GridLayout extends ViewGroup, not the framework one.
 */
package androidx.gridlayout.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for the support GridLayout: the framework GridLayout, whose LayoutParams and specs the
 * screens use.
 */
public class GridLayout extends android.widget.GridLayout {
    public GridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
