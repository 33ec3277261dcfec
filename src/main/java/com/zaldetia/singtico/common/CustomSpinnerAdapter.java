/*
 * Spinner adapter that shows one string per row, using the same layout for the closed spinner and
 * its drop-down list. Both views come from createItemView, which fills the TextView
 * item_spinner_textview from items by position.
 */
package com.zaldetia.singtico.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zaldetia.singtico.R;

import java.util.ArrayList;

public class CustomSpinnerAdapter extends ArrayAdapter<String> {
    private LayoutInflater inflater;
    private ArrayList<String> items;
    private Context context;
    private int resource;

    public ArrayList<String> getItems() {
        return items;
    }

    public CustomSpinnerAdapter(Context context, int textViewResourceId, ArrayList<String> items) {
        super(context, textViewResourceId, items);
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = items;
        // The id passed as textViewResourceId is inflated as a layout, so that layout must contain
        // item_spinner_textview.
        resource = textViewResourceId;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return createItemView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return createItemView(position, convertView, parent);
    }

    private View createItemView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call, and convertView is not reused.
        final View view = inflater.inflate(resource, parent, false);
        TextView itemTextView = view.findViewById(R.id.item_spinner_textview);
        itemTextView.setText(items.get(position));
        return view;
    }

}
