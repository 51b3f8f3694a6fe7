package com.quanobex.multileagues.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quanobex.multileagues.R;
import com.quanobex.multileagues.json.utils.ParserUtils;
import com.quanobex.multileagues.modelmanager.ModelManager;
import com.quanobex.multileagues.modelmanager.ModelManagerListener;
import com.quanobex.multileagues.objects.FeedObj;

import java.util.ArrayList;

/**
 * The news feed of GlobalValue.leagueId: one row per entry (headline, link); a tap opens the link.
 */
public class NewsFragment extends Fragment {

    private View view;
    private ListView mLvItems;
    private TextView mLblNoData;
    private final ArrayList<FeedObj> mArrFeeds = new ArrayList<FeedObj>();
    private ArrayAdapter<FeedObj> mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.fragment_list, container, false);
        initView();
        loadFeeds();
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
        MenuItem itemFilter = menu.findItem(R.id.action_filter);
        if (itemFilter != null) {
            itemFilter.setVisible(false);
        }
        MenuItem itemSave = menu.findItem(R.id.action_save);
        if (itemSave != null) {
            itemSave.setVisible(false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_refresh) {
            // Each reply replaces the rows, so a refresh never repeats an entry.
            loadFeeds();
        }
        return super.onOptionsItemSelected(item);
    }

    private void initView() {
        mLvItems = (ListView) view.findViewById(R.id.lv_items);
        mLblNoData = (TextView) view.findViewById(R.id.lbl_no_data);
        mLblNoData.setVisibility(View.GONE);
        mAdapter = new ArrayAdapter<FeedObj>(getActivity(), android.R.layout.simple_list_item_2,
                android.R.id.text1, mArrFeeds) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                FeedObj feed = getItem(position);
                ((TextView) row.findViewById(android.R.id.text1)).setText(feed.getName());
                ((TextView) row.findViewById(android.R.id.text2)).setText(feed.getLink());
                return row;
            }
        };
        mLvItems.setAdapter(mAdapter);
        mLvItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                openLink(mArrFeeds.get(position).getLink());
            }
        });
    }

    /**
     * Opens the link in a viewer app; without a link or a viewer nothing happens.
     */
    private void openLink(String link) {
        if (link == null || link.trim().isEmpty()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link.trim()));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No app can show the page.
        }
    }

    private void loadFeeds() {
        ModelManager.getFeeds(getActivity(), true, new ModelManagerListener() {
            @Override
            public void onSuccess(Object object) {
                showFeeds(ParserUtils.parseFeeds((String) object));
            }

            @Override
            public void onError() {
                // The rows stay as they are; the label shows when there are none.
                updateNoData();
            }
        });
    }

    /**
     * Replaces the rows; null or empty shows the no-data label.
     */
    private void showFeeds(ArrayList<FeedObj> feeds) {
        if (!isAdded() || mAdapter == null) {
            return;
        }
        mArrFeeds.clear();
        if (feeds != null) {
            mArrFeeds.addAll(feeds);
        }
        mAdapter.notifyDataSetChanged();
        updateNoData();
    }

    private void updateNoData() {
        if (!isAdded() || mLblNoData == null) {
            return;
        }
        mLblNoData.setVisibility(mArrFeeds.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
