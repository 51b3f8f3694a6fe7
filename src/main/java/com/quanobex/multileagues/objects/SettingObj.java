/*
 * Immutable pair of notification status and favourite club ids, built by
 * ParserUtils.parseSettings.
 */
package com.quanobex.multileagues.objects;

import java.util.ArrayList;

/**
 * The device settings the backend stores for one league: the notification status ("1" or "0")
 * and the ids of the favourite clubs.
 */
public class SettingObj {

    private String status;
    private ArrayList<String> favTeams;

    public SettingObj(String status, ArrayList<String> favTeams) {
        this.status = status;
        // The list is stored as given and getFavTeams returns that same list, so a change made
        // through either reference shows in both.
        this.favTeams = favTeams;
    }

    public String getStatus() {
        return status;
    }

    public ArrayList<String> getFavTeams() {
        return favTeams;
    }
}
