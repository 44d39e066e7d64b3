/*
 * Holds a category name and its series list as a plain bean, with the list returned and stored by
 * reference.
 */
package com.zendenia.elmagoapps;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class SeriesCategory {
    private String nombre;
    private ArrayList<SeriesItem> series;

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public ArrayList<SeriesItem> getSeries() {
        return series;
    }

    public void setSeries(ArrayList<SeriesItem> series) {
        this.series = series;
    }
}
