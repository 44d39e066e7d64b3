/*
 * Data object for one series, filled by Gson from the JSON read in SeriesVertical and written back
 * to JSON when a series is opened. Gson sets the fields by reflection from keys with the same
 * names, which is why @Keep stops their names from being changed. Any key absent from the JSON
 * leaves its field null, so callers check values such as icono with TextUtils.isEmpty before use.
 */
package com.zendenia.elmagoapps;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class SeriesItem {

    private String nombre;
    private String icono;
    private String descripcion;
    private String logoHorizontal;  
    private String anio;
    /**
     * Left null or empty by the JSON in many items; parseSeries copies icono into it for
     * recommended series, so readers of those items see a value.
     */
    private String iconPng;      
    private String genero;
    /**
     * Null when the JSON has no such key; the getter returns the list itself, not a copy.
     */
    private ArrayList<SeasonItem> temporadas;
    // Getters

    public String getAnio() {
        return this.anio;
    }

    public String getDescripcion() {
        return this.descripcion;
    }

    public String getGenero() {
        return this.genero;
    }

    public String getIconPng() {
        return this.iconPng;
    }

    public String getIcono() {
        return this.icono;
    }

    public String getLogoHorizontal() {
        return this.logoHorizontal;
    }

    public String getNombre() {
        return this.nombre;
    }

    public ArrayList<SeasonItem> getTemporadas() {
        return this.temporadas;
    }

    // Setters

    public void setAnio(String anio) {
        this.anio = anio;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public void setGenero(String genero) {
        this.genero = genero;
    }

    public void setIconPng(String iconPng) {
        this.iconPng = iconPng;
    }

    public void setIcono(String icono) {
        this.icono = icono;
    }

    public void setLogoHorizontal(String logoHorizontal) {
        this.logoHorizontal = logoHorizontal;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public void setTemporadas(ArrayList<SeasonItem> temporadas) {
        this.temporadas = temporadas;
    }


}
