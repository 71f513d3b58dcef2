/*
 * Feeds the drawer menu's titles to its list: each string becomes the drawer_item_title TextView
 * of one drawer_list_item row.
 */
package com.tellato.Adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.tellato.R;

import java.util.ArrayList;

/**
 * Rows of the drawer menu, one title each.
 */
public class NavDrawerListAdapter extends ArrayAdapter<String> {

    public NavDrawerListAdapter(Context context, ArrayList<String> navDrawerItems) {
        super(context, R.layout.drawer_list_item, R.id.drawer_item_title, navDrawerItems);
    }
}
