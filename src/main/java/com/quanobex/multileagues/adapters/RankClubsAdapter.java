/*
 * Feeds a ListView from the caller's list of RankClubsObj, one row per entry in list order.
 * getView inflates item_rank_clubs only when no recycled row is passed in. It keeps that row's
 * eight TextViews in a HolderView stored as the row's tag, then copies the club's values into them
 * on every call.
 */
package com.quanobex.multileagues.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanobex.multileagues.R;
import com.quanobex.multileagues.objects.RankClubsObj;

import java.util.ArrayList;

/**
 * Rows of a league standing: position, club name and played, won, drawn, lost, goal difference
 * and points. The adapter wraps the caller's list, so the caller changes that list and calls
 * notifyDataSetChanged.
 */
public class RankClubsAdapter extends BaseAdapter {

    /**
     * Holds the caller's own list, not a copy; a null list counts as zero rows.
     */
    private ArrayList<RankClubsObj> arrRankClubs;
    private LayoutInflater mInflater;

    public RankClubsAdapter(Activity activity, ArrayList<RankClubsObj> arrRankClubs) {
        this.arrRankClubs = arrRankClubs;
        // Fetched once from the activity and reused for every inflated row.
        this.mInflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return arrRankClubs == null ? 0 : arrRankClubs.size();
    }

    @Override
    public Object getItem(int position) {
        return arrRankClubs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids follow list order and shift when entries are
        // inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        HolderView holder;
        // A null view means there is no row to recycle, so a new one is inflated and its views are
        // looked up once.
        if (view == null) {
            holder = new HolderView();
            // Passing parent with false gives the row the parent's layout params without attaching
            // it; the ListView attaches it itself.
            view = mInflater.inflate(R.layout.item_rank_clubs, parent, false);
            holder.lblRank = (TextView) view.findViewById(R.id.lbl_rank_clubs);
            holder.lblNameClubs = (TextView) view.findViewById(R.id.lbl_name_clubs);
            // A marquee-ellipsized TextView scrolls only while selected; this is set once, when
            // the row is made.
            holder.lblNameClubs.setSelected(true);
            holder.lblP = (TextView) view.findViewById(R.id.lbl_value_p);
            holder.lblW = (TextView) view.findViewById(R.id.lbl_value_w);
            holder.lblD = (TextView) view.findViewById(R.id.lbl_value_d);
            holder.lblL = (TextView) view.findViewById(R.id.lbl_value_l);
            holder.lblGD = (TextView) view.findViewById(R.id.lbl_value_gd);
            holder.lblPTS = (TextView) view.findViewById(R.id.lbl_value_pts);
            // With the holder as the row's tag, a recycled row skips every findViewById lookup.
            view.setTag(holder);
        } else {
            holder = (HolderView) view.getTag();
        }
        RankClubsObj club = arrRankClubs.get(position);
        // A null entry sets no text, so a recycled row keeps what it showed before.
        if (club != null) {
            holder.lblRank.setText(club.getmPosition());
            holder.lblNameClubs.setText(club.getmNameClubs());
            holder.lblP.setText(club.getmP());
            holder.lblW.setText(club.getmW());
            holder.lblD.setText(club.getmD());
            holder.lblL.setText(club.getmL());
            holder.lblGD.setText(club.getmGD());
            holder.lblPTS.setText(club.getmPTS());
        }
        return view;
    }

    /**
     * One per inflated row, living as long as that row's view.
     */
    static class HolderView {
        TextView lblRank;
        TextView lblNameClubs;
        TextView lblP;
        TextView lblW;
        TextView lblD;
        TextView lblL;
        TextView lblGD;
        TextView lblPTS;
    }
}
