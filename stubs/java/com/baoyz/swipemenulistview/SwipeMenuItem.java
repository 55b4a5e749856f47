// Stand-in for the SwipeMenuListView library, which is not served (see SwipeMenuListView).
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class SwipeMenuItem {
    int icon;
    Drawable background;
    int width;

    public SwipeMenuItem(Context context) {
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
