/*
 * Stand-in for swipe-reveal-layout (com.chauthai.swipereveallayout), which no registry here
 * serves: a row whose first child lies under the second. It is shut at first; ViewBinderHelper
 * opens or shuts it, and a shut row hides the child underneath.
 */
package com.chauthai.swipereveallayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SwipeRevealLayout extends FrameLayout {
    private boolean open;

    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setOpen(open);
    }

    public boolean isOpened() {
        return open;
    }

    void setOpen(boolean open) {
        this.open = open;
        if (getChildCount() > 1) getChildAt(0).setVisibility(open ? VISIBLE : INVISIBLE);
    }
}
