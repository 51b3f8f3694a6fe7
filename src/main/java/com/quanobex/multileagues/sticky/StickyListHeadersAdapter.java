/*
 * Extends ListAdapter with two per-row queries: the header view to draw for a row, and the id that
 * groups rows under one header.
 */
package com.quanobex.multileagues.sticky;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * A list adapter whose rows fall into sections with a header each. Rows with the same header id
 * share one header.
 */
public interface StickyListHeadersAdapter extends ListAdapter {

    View getHeaderView(int position, View convertView, ViewGroup parent);

    /**
     * Return the same value for every row of one section.
     */
    long getHeaderId(int position);
}
