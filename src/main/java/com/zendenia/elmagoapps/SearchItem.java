package com.zendenia.elmagoapps;

/**
 * One search result: type is "PELICULA" or "SERIE"; a series keeps its whole SeriesItem, and
 * group is the movie's category name.
 */
public final class SearchItem {
    /**
     * type is compared as a string; the expected values are "PELICULA" and "SERIE".
     */
    public String type;
    public String name;
    public String url;
    public String icon;
    public String iconHorizontal;
    public String description;
    public SeriesItem series;
    public String group;
}
