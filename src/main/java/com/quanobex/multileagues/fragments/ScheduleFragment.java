package com.quanobex.multileagues.fragments;

import android.widget.TextView;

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
public class ScheduleFragment extends ListTabFragment<MatchObj> {

    @Override
    protected void load() {
        ModelManager.getRoundsByLeague(getActivity(), true, new ModelManagerListener() {
            @Override
            public void onSuccess(Object object) {
                RoundObj round = pickRound(ParserUtils.parseRounds((String) object));
                if (round == null) {
                    show(null);
                } else if (isAdded()) {
                    loadMatches(round.getId());
                }
            }

            @Override
            public void onError() {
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
        ModelManager.getMatchesByRound(getActivity(), roundId, true, new ShowReply() {
            @Override
            protected ArrayList<MatchObj> parse(String reply) {
                return ParserUtils.parseMatches(reply);
            }
        });
    }

    /**
     * "Home 2 - 1 Away" (or "Home - Away" while neither side has a score) and the kick-off date.
     */
    @Override
    protected void bindRow(TextView line1, TextView line2, MatchObj match) {
        String homeScore = match.getmHomeScore() == null ? "" : match.getmHomeScore();
        String awayScore = match.getmAwayScore() == null ? "" : match.getmAwayScore();
        String score = homeScore.isEmpty() && awayScore.isEmpty() ? "-" : homeScore + " - " + awayScore;
        line1.setText(match.getmHomeName() + " " + score + " " + match.getmAwayName());
        line2.setText(DateTimeUtility.convertTimeStampToDate(match.getmTime(), "dd/MM/yyyy HH:mm"));
    }
}
