/*
 * A group-table row that adds a group id and name to the inherited standing values. getPosition
 * and setPosition read and write the inherited mPosition, so both pairs of accessors see one
 * value.
 */
package com.quanobex.multileagues.objects;

/**
 * One row of a group standing: a club's standing values plus the group it belongs to. groupId
 * must be a numeric string (StickyRankGroupAdapter parses it).
 */
public class RankGroupObject extends RankClubsObj {

    /**
     * Kept as a string here, so a non-numeric value fails only where it is parsed.
     */
    private String groupId;
    private String groupName;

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
        return getmPosition();
    }

    public void setPosition(String position) {
        setmPosition(position);
    }
}
