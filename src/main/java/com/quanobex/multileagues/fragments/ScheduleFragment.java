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
import com.quanobex.multileagues.json.utils.ParserUtils;
import com.quanobex.multileagues.modelmanager.ModelManager;
import com.quanobex.multileagues.modelmanager.ModelManagerListener;
import com.quanobex.multileagues.objects.MatchObj;
import com.quanobex.multileagues.objects.RoundObj;
import com.quanobex.multileagues.utilities.DateTimeUtility;

import java.util.ArrayList;

/**
 * The matches of the current round of GlobalValue.leagueId: the rounds are fetched, the one
 * marked current (else the last) is picked, and its matches are listed, one row each with
 * "Home 2 - 1 Away" and the kick-off date.
 */
public class ScheduleFragment extends Fragment {

    private View view;
    private ListView mLvItems;
    private TextView mLblNoData;
    private final ArrayList<MatchObj> mArrMatches = new ArrayList<MatchObj>();
    private ArrayAdapter<MatchObj> mAdapter;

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
        loadSchedule();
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
            // Each reply replaces the rows, so a refresh never repeats a match.
            loadSchedule();
        }
        return super.onOptionsItemSelected(item);
    }

    private void initView() {
        mLvItems = (ListView) view.findViewById(R.id.lv_items);
        mLblNoData = (TextView) view.findViewById(R.id.lbl_no_data);
        mLblNoData.setVisibility(View.GONE);
        mAdapter = new ArrayAdapter<MatchObj>(getActivity(), android.R.layout.simple_list_item_2,
                android.R.id.text1, mArrMatches) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                MatchObj match = getItem(position);
                ((TextView) row.findViewById(android.R.id.text1)).setText(getMatchTitle(match));
                ((TextView) row.findViewById(android.R.id.text2)).setText(
                        DateTimeUtility.convertTimeStampToDate(match.getmTime(), "dd/MM/yyyy HH:mm"));
                return row;
            }
        };
        mLvItems.setAdapter(mAdapter);
    }

    /**
     * "Home 2 - 1 Away", or "Home - Away" while neither side has a score.
     */
    static String getMatchTitle(MatchObj match) {
        String homeScore = match.getmHomeScore() == null ? "" : match.getmHomeScore();
        String awayScore = match.getmAwayScore() == null ? "" : match.getmAwayScore();
        String score = homeScore.isEmpty() && awayScore.isEmpty() ? "-" : homeScore + " - " + awayScore;
        return match.getmHomeName() + " " + score + " " + match.getmAwayName();
    }

    private void loadSchedule() {
        ModelManager.getRoundsByLeague(getActivity(), true, new ModelManagerListener() {
            @Override
            public void onSuccess(Object object) {
                if (!isAdded()) {
                    return;
                }
                RoundObj round = pickRound(ParserUtils.parseRounds((String) object));
                if (round == null) {
                    showMatches(null);
                } else {
                    loadMatches(round.getId());
                }
            }

            @Override
            public void onError() {
                // The rows stay as they are; the label shows when there are none.
                updateNoData();
            }
        });
    }

    /**
     * The round marked current, else the last one; null for no rounds.
     */
    private static RoundObj pickRound(ArrayList<RoundObj> rounds) {
        if (rounds == null || rounds.isEmpty()) {
            return null;
        }
        for (RoundObj round : rounds) {
            if (round.isCurrent()) {
                return round;
            }
        }
        return rounds.get(rounds.size() - 1);
    }

    private void loadMatches(String roundId) {
        ModelManager.getMatchesByRound(getActivity(), roundId, true, new ModelManagerListener() {
            @Override
            public void onSuccess(Object object) {
                showMatches(ParserUtils.parseMatches((String) object));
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
    private void showMatches(ArrayList<MatchObj> matches) {
        if (!isAdded() || mAdapter == null) {
            return;
        }
        mArrMatches.clear();
        if (matches != null) {
            mArrMatches.addAll(matches);
        }
        mAdapter.notifyDataSetChanged();
        updateNoData();
    }

    private void updateNoData() {
        if (!isAdded() || mLblNoData == null) {
            return;
        }
        mLblNoData.setVisibility(mArrMatches.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
