/*
 * Plain model for one category: a name, and the channels listed under its samples key, filled in
 * by Gson from the category JSON. Either field stays null when the JSON leaves it out.
 */
package com.zendenia.elmagoapps;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class CategoryItem {
    private String name;
    private List<ChannelItem> samples;

    public CategoryItem(String name, List<ChannelItem> samples) {
        this.name = name;
        this.samples = samples;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ChannelItem> getSamples() {
        return samples;
    }

    public void setSamples(List<ChannelItem> samples) {
        this.samples = samples;
    }
}
