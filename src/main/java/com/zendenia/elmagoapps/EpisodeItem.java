/*
 * Episode record with a number, title and URL; it has no setters, so its fields are filled by
 * reflection, which @Keep preserves.
 */
package com.zendenia.elmagoapps;

import androidx.annotation.Keep;

@Keep
public class EpisodeItem {
    private int numero;
    private String titulo;
    private String url;

    public int getNumero() {
        return numero;
    }

    public String getTitulo() {
        return titulo;
    }

    public String getUrl() {
        return url;
    }
}
