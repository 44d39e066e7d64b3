/*
 * Holds a season's name and its episode list as a plain bean. The list is returned and stored by
 * reference, with no copy made.
 */
package com.zendenia.elmagoapps;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class SeasonItem {
    private String nombre;
    private ArrayList<EpisodeItem> capitulos;

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public ArrayList<EpisodeItem> getCapitulos() {
        return capitulos;
    }

    public void setCapitulos(ArrayList<EpisodeItem> capitulos) {
        this.capitulos = capitulos;
    }
}
