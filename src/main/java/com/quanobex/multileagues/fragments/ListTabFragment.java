package com.quanobex.multileagues.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quanobex.multileagues.R;
import com.quanobex.multileagues.modelmanager.ModelManagerListener;

import java.util.ArrayList;

/**
 * A tab that lists what one backend call returns, built the way RankFragment is: layout
 * fragment_list, menu_main with refresh, two-line rows, the no-data label when there are none.
 */
public abstract class ListTabFragment<T> extends Fragment {

    protected ListView mLvItems;
    protected final ArrayList<T> mArrItems = new ArrayList<T>();
    private TextView mLblNoData;
    private ArrayAdapter<T> mAdapter;

    /** Sends the request; its reply reaches show(). */
    protected abstract void load();

    /** Fills a row's two lines with one item. */
    protected abstract void bindRow(TextView line1, TextView line2, T item);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        mLvItems = (ListView) view.findViewById(R.id.lv_items);
        mLblNoData = (TextView) view.findViewById(R.id.lbl_no_data);
        mAdapter = new ArrayAdapter<T>(getActivity(), android.R.layout.simple_list_item_2,
                android.R.id.text1, mArrItems) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                bindRow((TextView) row.findViewById(android.R.id.text1),
                        (TextView) row.findViewById(android.R.id.text2), getItem(position));
                return row;
            }
        };
        mLvItems.setAdapter(mAdapter);
        load();
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.clear();
        inflater.inflate(R.menu.menu_main, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        menu.findItem(R.id.action_filter).setVisible(false);
        menu.findItem(R.id.action_save).setVisible(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_refresh) {
            // Each reply replaces the rows, so a refresh never repeats one.
            load();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Replaces the rows; null or empty shows the no-data label.
     */
    protected void show(ArrayList<T> items) {
        if (!isAdded()) {
            return;
        }
        mArrItems.clear();
        if (items != null) {
            mArrItems.addAll(items);
        }
        mAdapter.notifyDataSetChanged();
        updateNoData();
    }

    /** A listener that shows the parsed reply; on an error the rows stay as they are. */
    protected abstract class ShowReply implements ModelManagerListener {

        protected abstract ArrayList<T> parse(String reply);

        @Override
        public void onSuccess(Object object) {
            show(parse((String) object));
        }

        @Override
        public void onError() {
            updateNoData();
        }
    }

    /** The no-data label shows while there are no rows; the rows stay as they are. */
    protected void updateNoData() {
        if (isAdded()) {
            mLblNoData.setVisibility(mArrItems.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }
}
