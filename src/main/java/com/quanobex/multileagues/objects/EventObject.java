/*
 * Mutable holder for one match event. Every field is a string exactly as set, with no parsing or
 * checks, so callers convert mMinute and compare the codes themselves.
 */
package com.quanobex.multileagues.objects;

/**
 * One match event. mEventType is one of the JsonConfigs EVENTS_TYPE_* codes, mMinute a plain
 * integer string, mIsScore "1" or "2", mScores the score after the event ("1 - 0").
 */
public class EventObject {

    private String mClubId;
    private String mEventType;
    private String mMinute;
    private String mPlayer;
    /**
     * This is a string flag, not a boolean; compare it with "1" or "2" rather than parsing it.
     */
    private String mIsScore;
    /**
     * This is display text, not numbers; to read each side, split the text on the dash.
     */
    private String mScores;

    public String getmClubId() {
        return mClubId;
    }

    public void setmClubId(String mClubId) {
        this.mClubId = mClubId;
    }

    public String getmEventType() {
        return mEventType;
    }

    public void setmEventType(String mEventType) {
        this.mEventType = mEventType;
    }

    public String getmMinute() {
        return mMinute;
    }

    public void setmMinute(String mMinute) {
        this.mMinute = mMinute;
    }

    public String getmPlayer() {
        return mPlayer;
    }

    public void setmPlayer(String mPlayer) {
        this.mPlayer = mPlayer;
    }

    public String getmIsScore() {
        return mIsScore;
    }

    public void setmIsScore(String mIsScore) {
        this.mIsScore = mIsScore;
    }

    public String getmScores() {
        return mScores;
    }

    public void setmScores(String mScores) {
        this.mScores = mScores;
    }
}
