/*
 * Mutable holder for one match, filled field by field by ParserUtils.parseMatches, which copies
 * each value as text. Nothing here parses a time, score or status, so callers must convert them.
 */
package com.quanobex.multileagues.objects;

/**
 * One match as the backend sends it. mTime is Unix seconds, mStatus one of the JsonConfigs
 * MATCH_STATUS_* codes, mHome and mAway are club ids, scores are "" before the kick-off.
 */
public class MatchObj {

    private String mId;
    private String mLeagueId;
    /**
     * The value is in seconds, not milliseconds, so it must be multiplied by 1000 before building
     * a Date, as DateTimeUtility.convertTimeStampToDate does.
     */
    private String mTime;
    private String mStatus;
    /**
     * The round as a string, read from the same key that ParameterFactory uses to send a round.
     */
    private String mRound;
    /**
     * mHome and mAway hold club ids, while mHomeName and mAwayName hold the display names; both
     * pairs come from the same match entry.
     */
    private String mHome;
    private String mHomeName;
    /**
     * This is empty before kick-off, so test for "" before parsing a score.
     */
    private String mHomeScore;
    private String mAway;
    private String mAwayName;
    private String mAwayScore;

    public String getmId() {
        return mId;
    }

    public void setmId(String mId) {
        this.mId = mId;
    }

    public String getmLeagueId() {
        return mLeagueId;
    }

    public void setmLeagueId(String mLeagueId) {
        this.mLeagueId = mLeagueId;
    }

    public String getmTime() {
        return mTime;
    }

    public void setmTime(String mTime) {
        this.mTime = mTime;
    }

    public String getmStatus() {
        return mStatus;
    }

    public void setmStatus(String mStatus) {
        this.mStatus = mStatus;
    }

    public String getmRound() {
        return mRound;
    }

    public void setmRound(String mRound) {
        this.mRound = mRound;
    }

    public String getmHome() {
        return mHome;
    }

    public void setmHome(String mHome) {
        this.mHome = mHome;
    }

    public String getmHomeName() {
        return mHomeName;
    }

    public void setmHomeName(String mHomeName) {
        this.mHomeName = mHomeName;
    }

    public String getmHomeScore() {
        return mHomeScore;
    }

    public void setmHomeScore(String mHomeScore) {
        this.mHomeScore = mHomeScore;
    }

    public String getmAway() {
        return mAway;
    }

    public void setmAway(String mAway) {
        this.mAway = mAway;
    }

    public String getmAwayName() {
        return mAwayName;
    }

    public void setmAwayName(String mAwayName) {
        this.mAwayName = mAwayName;
    }

    public String getmAwayScore() {
        return mAwayScore;
    }

    public void setmAwayScore(String mAwayScore) {
        this.mAwayScore = mAwayScore;
    }
}
