/*
 * Shows a league's club standings in a list backed by a shared static list in GlobalValue.
 * Creating the view binds the adapter to that list, clears it and loads standings. With a network,
 * ModelManager.getClubs fetches them; without one, or when that call reports an error, a cached
 * API response is read from the database instead. Either source is parsed by
 * ParserUtils.parserRankClubs, appended to the shared list and announced to the adapter. The
 * refresh menu item clears the list and repeats the load.
 */
package com.quanobex.multileagues.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quanobex.multileagues.R;
import com.quanobex.multileagues.adapters.RankClubsAdapter;
import com.quanobex.multileagues.configs.GlobalValue;
import com.quanobex.multileagues.database.DatabaseUtility;
import com.quanobex.multileagues.json.utils.ParserUtils;
import com.quanobex.multileagues.modelmanager.ModelManager;
import com.quanobex.multileagues.modelmanager.ModelManagerListener;
import com.quanobex.multileagues.network.NetworkUtility;
import com.quanobex.multileagues.objects.APIObj;
import com.quanobex.multileagues.objects.RankClubsObj;

import java.util.ArrayList;

public class RankFragment extends Fragment {

    private static final String TAG = "RankFragment";
    private RankClubsAdapter mRankClubAdapter;
    private View view;
    private ListView mLvRankClubs;
    private RelativeLayout loading;
    private TextView mLblNoData;
    private ImageView flag;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so the fragment's options-menu callbacks below are invoked.
        setHasOptionsMenu(true);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.fragment_rank, container, false);
        initView();
        initRankClubs();
        return view;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // findItem returns null when an id is absent, so menu_main must define both action_filter
        // and action_save or these setVisible calls throw.
        MenuItem itemFilter = menu.findItem(R.id.action_filter);
        itemFilter.setVisible(false);
        MenuItem itemSave = menu.findItem(R.id.action_save);
        itemSave.setVisible(false);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing first drops items added by the host activity or other fragments, so only
        // menu_main's items remain.
        menu.clear();
        inflater.inflate(R.menu.menu_main, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.action_refresh) {
            // Rows are only ever appended, so clearing here keeps the reload from duplicating
            // every row.
            GlobalValue.arrRankClubs.clear();
            initRankClubs();
        }

        return super.onOptionsItemSelected(item);
    }


    private void initView() {
        loading = (RelativeLayout) view.findViewById(R.id.loadingPanel);
        mLvRankClubs = (ListView) view.findViewById(R.id.lv_rank_clubs);
        mLblNoData = (TextView) view.findViewById(R.id.lbl_no_data);
        loading.setVisibility(View.VISIBLE);
        // The same list instance is handed to the adapter, so a later addAll plus
        // notifyDataSetChanged is enough to redraw it. Clearing discards rows left by an earlier
        // instance of this fragment.
        if (GlobalValue.arrRankClubs == null)
            GlobalValue.arrRankClubs = new ArrayList<RankClubsObj>();
        else
            GlobalValue.arrRankClubs.clear();

        mRankClubAdapter = new RankClubsAdapter(getActivity(), GlobalValue.arrRankClubs);
        mLvRankClubs.setAdapter(mRankClubAdapter);
        initControls();
    }

    private void initControls() {
        mLvRankClubs.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int index, long id) {

            }


        });
    }

    /**
     * Initialize Rank Clubs
     */
    public void initRankClubs() {
        // The choice is made once per load; a failed online request still reaches the database
        // through onError.
        if (NetworkUtility.getInstance(getActivity()).isNetworkAvailable()) {
            getRankFromAPI();
        } else {
            Toast.makeText(getContext(), getString(R.string.msg_using_offline_data), Toast.LENGTH_LONG).show();
            getRankFromDB();
        }
    }

    /**
     * Get rank clubs stored in db.
     */
    private void getRankFromDB() {
        // The spinner is hidden up front. If no cached response is found, neither the list nor the
        // no-data label changes.
        loading.setVisibility(View.GONE);
        // The cache key is a fixed endpoint string with GlobalValue.leagueId appended directly,
        // with no separator.
        APIObj mResult = DatabaseUtility.getResultFromApi(getActivity(),
                "https://backend.example/multileagues/backend/web/index.php/api/showLeagueStanding" + GlobalValue.leagueId);
        if (mResult != null) {
            ArrayList<RankClubsObj> clubs = ParserUtils.parserRankClubs(mResult.getmResult());
            if (clubs != null && clubs.size() > 0) {
                GlobalValue.arrRankClubs.addAll(clubs);
                mRankClubAdapter.notifyDataSetChanged();
                mLblNoData.setVisibility(View.GONE);

            } else {
                mLblNoData.setVisibility(View.VISIBLE);
            }
        }
    }

    private void getRankFromAPI() {
        ModelManager.getClubs(getActivity(), true, new ModelManagerListener() {


            @Override
            public void onSuccess(Object object) {
                // The listener's result is cast to String, so it must be the raw response text.
                ArrayList<RankClubsObj> clubs = ParserUtils.parserRankClubs((String) object);
                // A null or empty parse shows the no-data label.
                loading.setVisibility(View.GONE);
                if (clubs != null && clubs.size() > 0) {
                    GlobalValue.arrRankClubs.addAll(clubs);
                    mRankClubAdapter.notifyDataSetChanged();
                    mLblNoData.setVisibility(View.GONE);

                } else {
                    mLblNoData.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError() {
                // Falls back to the cached response, which also hides the spinner.
                getRankFromDB();
            }
        });
    }

}
