/*
 * Immutable pair of headline and link, filled by ParserUtils.parseFeeds, which gives "" for a
 * missing key.
 */
package com.quanobex.multileagues.objects;

/**
 * One news feed entry of a league: its headline and the link to the article.
 */
public class FeedObj {

    private String name;
    private String link;

    public FeedObj(String name, String link) {
        this.name = name;
        this.link = link;
    }

    public String getName() {
        return name;
    }

    public String getLink() {
        return link;
    }
}
