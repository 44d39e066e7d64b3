/*
 * Holds one category's name, icon and sample movies as plain mutable fields with getters and
 * setters. @Keep stops code shrinking from removing or renaming the class or its members.
 */
package com.zendenia.elmagoapps;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class MovieCategoryItem {
    private String name;
    private String icono;
    private List<MovieItem> samples;

    public String getIcono() {
        return icono;
    }

    public void setIcono(String icono) {
        this.icono = icono;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<MovieItem> getSamples() {
        return samples;
    }

    public void setSamples(List<MovieItem> samples) {
        this.samples = samples;
    }

}
