// Stand-in for the SwipeMenuListView library, which is not served (see SwipeMenuListView).
package com.baoyz.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

/** The items that a row shows once it is swiped. */
public class SwipeMenu {
    final List<SwipeMenuItem> items = new ArrayList<>();

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }
}
