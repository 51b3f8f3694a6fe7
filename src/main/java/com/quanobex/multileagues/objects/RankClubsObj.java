/*
 * Mutable holder for one standing row, filled by ParserUtils.parserRankClubs and extended by
 * RankGroupObject for group tables. No value is parsed, so sorting by position or points needs a
 * numeric conversion by the caller.
 */
package com.quanobex.multileagues.objects;

/**
 * One row of a league standing. Every value is kept as the string the backend sends.
 */
public class RankClubsObj {

    private String mId;
    private String mNameClubs;
    private String mImage;
    /**
     * The position is kept as text, so "10" sorts before "2" unless it is parsed first.
     */
    private String mPosition;
    /**
     * mP, mW, mD, mL, mGD and mPTS are filled from the played, win, draw, lose, GD and PTS keys,
     * in that order.
     */
    private String mP;
    private String mW;
    private String mD;
    private String mL;
    private String mGD;
    private String mPTS;

    public String getmId() {
        return mId;
    }

    public void setmId(String mId) {
        this.mId = mId;
    }

    public String getmNameClubs() {
        return mNameClubs;
    }

    public void setmNameClubs(String mNameClubs) {
        this.mNameClubs = mNameClubs;
    }

    public String getmImage() {
        return mImage;
    }

    public void setmImage(String mImage) {
        this.mImage = mImage;
    }

    public String getmPosition() {
        return mPosition;
    }

    public void setmPosition(String mPosition) {
        this.mPosition = mPosition;
    }

    public String getmP() {
        return mP;
    }

    public void setmP(String mP) {
        this.mP = mP;
    }

    public String getmW() {
        return mW;
    }

    public void setmW(String mW) {
        this.mW = mW;
    }

    public String getmD() {
        return mD;
    }

    public void setmD(String mD) {
        this.mD = mD;
    }

    public String getmL() {
        return mL;
    }

    public void setmL(String mL) {
        this.mL = mL;
    }

    public String getmGD() {
        return mGD;
    }

    public void setmGD(String mGD) {
        this.mGD = mGD;
    }

    public String getmPTS() {
        return mPTS;
    }

    public void setmPTS(String mPTS) {
        this.mPTS = mPTS;
    }
}
