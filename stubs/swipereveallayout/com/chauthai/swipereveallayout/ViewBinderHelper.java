/*
 * Stand-in for swipe-reveal-layout (com.chauthai.swipereveallayout), which no registry here
 * serves: keeps each row's open state under the id it is bound with, so a recycled row shows
 * the state of the item it now holds.
 */
package com.chauthai.swipereveallayout;

import java.util.HashMap;
import java.util.Map;

public class ViewBinderHelper {
    private final Map<String, Boolean> openById = new HashMap<>();
    private final Map<SwipeRevealLayout, String> idByLayout = new HashMap<>();

    public void bind(SwipeRevealLayout layout, String id) {
        String previous = idByLayout.put(layout, id);
        if (previous != null) openById.put(previous, layout.isOpened());
        Boolean open = openById.get(id);
        layout.setOpen(open != null && open);
    }
}
