package com.quanobex.multileagues.objects;

/**
 * One row of a group standing: a club's values plus the group it belongs to. groupId must be a
 * numeric string (StickyRankGroupAdapter parses it).
 */
public class RankGroupObject {

    private String groupId;
    private String groupName;
    private String position;
    private String mNameClubs;
    private String mP;
    private String mW;
    private String mD;
    private String mL;
    private String mGD;
    private String mPTS;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getmNameClubs() {
        return mNameClubs;
    }

    public void setmNameClubs(String mNameClubs) {
        this.mNameClubs = mNameClubs;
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
