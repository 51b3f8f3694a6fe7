/*
 * One selectable club row. Its id and name are fixed at construction, while the picked flag can be
 * flipped.
 */
package com.quanobex.multileagues.objects;

/**
 * A club in the favourite teams list: its id, its name and whether the user picked it.
 */
public class FavoriteObj {

    private String id;
    private String name;
    private boolean isFav;

    public FavoriteObj(String id, String name, boolean isFav) {
        this.id = id;
        this.name = name;
        this.isFav = isFav;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isFav() {
        return isFav;
    }

    /**
     * This is the only mutable field, so a list can toggle a club in place without rebuilding the
     * row.
     */
    public void setIsFav(boolean isFav) {
        this.isFav = isFav;
    }
}
