/*
 * Adds link opening to the list tab. Rows come from ModelManager.getFeeds and are parsed by
 * ParserUtils.parseFeeds. ShowReply hands them to the base class's show, which replaces mArrItems.
 * A tap reads the entry at that position in mArrItems and sends an ACTION_VIEW intent for its
 * link.
 */
package com.quanobex.multileagues.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.quanobex.multileagues.json.utils.ParserUtils;
import com.quanobex.multileagues.modelmanager.ModelManager;
import com.quanobex.multileagues.objects.FeedObj;

import java.util.ArrayList;

/**
 * The news feed of GlobalValue.leagueId: one row per entry (headline, link); a tap opens the link.
 */
public class NewsFragment extends ListTabFragment<FeedObj> {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base call builds mLvItems and starts the first load, so the click listener can only
        // be set after it returns.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        mLvItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The position indexes mArrItems directly, which works because the adapter is
                // backed by that same list.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mArrItems.get(position).getLink()));
                try {
                    // Throws ActivityNotFoundException when no app handles the URI; catching it
                    // turns the tap into a no-op instead of a crash.
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // No app can show the page.
                }
            }
        });
        return view;
    }

    @Override
    protected void load() {
        // Both the first load and each menu refresh run this request, and every reply replaces the
        // rows.
        ModelManager.getFeeds(getActivity(), true, new ShowReply() {
            @Override
            protected ArrayList<FeedObj> parse(String reply) {
                return ParserUtils.parseFeeds(reply);
            }
        });
    }

    @Override
    protected void bindRow(TextView line1, TextView line2, FeedObj feed) {
        // Headline on the first line, the raw link on the second.
        line1.setText(feed.getName());
        line2.setText(feed.getLink());
    }
}
