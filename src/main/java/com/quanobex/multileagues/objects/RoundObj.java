/*
 * Immutable round with an id, a name and a raw current flag that isCurrent turns into a boolean.
 */
package com.quanobex.multileagues.objects;

/**
 * One round of a league. current is "1" for the league's current round, "0" for the others.
 */
public class RoundObj {

    private String id;
    private String name;
    private String current;

    public RoundObj(String id, String name, String current) {
        this.id = id;
        this.name = name;
        this.current = current;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /** True when the backend marks this round as the current one. */
    public boolean isCurrent() {
        // The constant comes first so that a null flag gives false. Any value other than "1", such
        // as "true", also gives false.
        return "1".equals(current);
    }
}
