package com.quanobex.multileagues.fragments;

import com.quanobex.multileagues.json.utils.ParserUtils;
import com.quanobex.multileagues.modelmanager.ModelManager;
import com.quanobex.multileagues.objects.MatchObj;

import java.util.ArrayList;

/**
 * Today's matches of every league (ModelManager.getDashboard for now, filter "all"), one row each
 * with "Home 2 - 1 Away" and the kick-off date.
 */
public class DashboardFragment extends ScheduleFragment {

    @Override
    protected void load() {
        String now = String.valueOf(System.currentTimeMillis() / 1000);
        ModelManager.getDashboard(getActivity(), now, "all", true, new ShowReply() {
            @Override
            protected ArrayList<MatchObj> parse(String reply) {
                return ParserUtils.parseMatches(reply);
            }
        });
    }
}
