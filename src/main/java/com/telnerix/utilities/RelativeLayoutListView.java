/*
 * A RelativeLayout that also holds a reference to an ExpandableListView; the constructors only
 * call the parent, so listView stays null until setListView or the field sets it.
 */
package com.telnerix.utilities;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

public class RelativeLayoutListView extends RelativeLayout {

    public ExpandableListView listView;

    public RelativeLayoutListView(Context context) {
        super(context);
    }

    public RelativeLayoutListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RelativeLayoutListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setListView(ExpandableListView listView)
    {
        this.listView = listView;
    }

}
