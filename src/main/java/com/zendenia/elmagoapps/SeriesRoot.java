/*
 * Top-level object Gson reads from the series JSON; categorias stays null if that key is absent, a
 * case parseSeries rejects.
 */
package com.zendenia.elmagoapps;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class SeriesRoot {
    private ArrayList<SeriesCategory> categorias;

    public ArrayList<SeriesCategory> getCategorias() {
        return categorias;
    }

    public void setCategorias(ArrayList<SeriesCategory> categorias) {
        this.categorias = categorias;
    }
}
