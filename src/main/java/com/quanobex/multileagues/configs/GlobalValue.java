package com.quanobex.multileagues.configs;

import com.quanobex.multileagues.objects.RankClubsObj;

import java.util.ArrayList;

/**
 * App-wide state shared by the screens.
 */
public class GlobalValue {

    /** The app's preferences; made by the first screen that needs them. */
    public static FruitySharedPreferences prefs;

    /** The selected league; "1" is the first league the backend lists. */
    public static String leagueId = "1";

    /** The standing of the selected league, filled by RankFragment and read by SettingsFragment. */
    public static ArrayList<RankClubsObj> arrRankClubs;
}
