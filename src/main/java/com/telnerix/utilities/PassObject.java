/*
 * Groups a view, one live TV category and a list of categories into a single object whose public
 * fields are set by the constructor.
 */
package com.telnerix.utilities;

import android.view.View;

import com.telnerix.dto.LiveTVCategories;

import java.util.List;

public class PassObject {
    public View view;
    public LiveTVCategories item;
    public List<LiveTVCategories> srcList;

    public PassObject(View view, LiveTVCategories item, List<LiveTVCategories> srcList)
    {
        this.view = view;
        this.item = item;
        this.srcList = srcList;
    }
}
