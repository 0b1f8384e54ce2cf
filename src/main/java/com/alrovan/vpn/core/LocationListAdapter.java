/*
 * ArrayAdapter over server entries. It reuses the platform one-line row and shows the country's
 * long name, with the flag drawable found by its short code on the left.
 */
package com.alrovan.vpn.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.alrovan.vpn.database.LocationObject;
import com.alrovan.vpn.utils.FlagResolver;

import java.util.ArrayList;

/**
 * Rows of the server picker: the country's flag and name.
 */
public class LocationListAdapter extends ArrayAdapter<LocationObject.LocationDetail> {

    public LocationListAdapter(Context context, ArrayList<LocationObject.LocationDetail> list) {
        super(context, android.R.layout.simple_list_item_1, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The superclass creates or recycles the row and sets the item's toString text, which is
        // replaced just below.
        TextView view = (TextView) super.getView(position, convertView, parent);
        LocationObject.LocationDetail item = getItem(position);
        view.setText(item.getCountryLong());
        // FlagResolver gives 0 when no drawable matches, and 0 here means no left drawable.
        view.setCompoundDrawablesWithIntrinsicBounds(FlagResolver.getDrawableId(getContext(), item.getCountryShort()), 0, 0, 0);
        // The gap between flag and text equals the row's left padding.
        view.setCompoundDrawablePadding(view.getPaddingLeft());
        return view;
    }
}
