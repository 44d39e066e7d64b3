/*
 * Holds one movie's display data and playback URL, plus a nested list of further MovieItems under
 * samples, and can be written to and read from a Parcel. writeToParcel and the Parcel constructor
 * form a pair: they must handle the same fields in the same order, which is eleven strings, then
 * the samples list, then resumePosition. CREATOR rebuilds items through that constructor,
 * including each nested sample.
 */
package com.zendenia.elmagoapps;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class MovieItem implements Parcelable {
    private String name;
    private String url;
    private String icono;
    private String iconoHorizontal;
    private String type;
    private long resumePosition = 0; // Posición de reanudación de la reproducción

    /**
     * Leaves every string and samples null, and resumePosition at 0.
     */
    public MovieItem() {
    }
    private String descripcion;
    private String iconpng;
    private String anio;
    private String genero;
    private String duracion;
    private String edad;
    private ArrayList<MovieItem> samples;


    public String getAnio() {
        return anio;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public String getDuracion() {
        return duracion;
    }

    public String getEdad() {
        return edad;
    }

    public String getGenero() {
        return genero;
    }

    public String getIcono() {
        return icono;
    }

    public String getIconoHorizontal() {
        return iconoHorizontal;
    }

    public String getIconpng() {
        return iconpng;
    }

    public String getName() {
        return name;
    }


    public long getResumePosition() {
        return resumePosition;
    }

    public ArrayList<MovieItem> getSamples() {
        return samples;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setAnio(String anio) {
        this.anio = anio;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public void setDuracion(String duracion) {
        this.duracion = duracion;
    }

    public void setEdad(String edad) {
        this.edad = edad;
    }

    public void setGenero(String genero) {
        this.genero = genero;
    }

    public void setIcono(String icono) {
        this.icono = icono;
    }

    public void setIconoHorizontal(String iconoHorizontal) {
        this.iconoHorizontal = iconoHorizontal;
    }

    public void setIconpng(String iconpng) {
        this.iconpng = iconpng;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setResumePosition(long resumePosition) {
        this.resumePosition = resumePosition;
    }

    public void setSamples(ArrayList<MovieItem> samples) {
        this.samples = samples;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * The Parcelable contract looks up this exact static name to recreate items, and newArray
     * supplies arrays of the right type.
     */
    public static final Parcelable.Creator<MovieItem> CREATOR = new Parcelable.Creator<MovieItem>() {
        @Override
        public MovieItem createFromParcel(Parcel in) {
            return new MovieItem(in);
        }

        @Override
        public MovieItem[] newArray(int size) {
            return new MovieItem[size];
        }
    };

    /**
     * 0 means the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format. Inserting a field, say a rating after edad, needs a
        // matching read at the same spot in MovieItem(Parcel), or every later value is read into
        // the wrong field.
        dest.writeString(name);
        dest.writeString(url);
        dest.writeString(icono);
        dest.writeString(iconoHorizontal);
        dest.writeString(type);
        dest.writeString(descripcion);
        dest.writeString(iconpng);
        dest.writeString(anio);
        dest.writeString(genero);
        dest.writeString(duracion);
        dest.writeString(edad);
        // A null samples list is written as a count of -1 and comes back as null, not as an empty
        // list.
        dest.writeTypedList(samples);
        dest.writeLong(resumePosition);
    }

    public MovieItem(Parcel in) {
        name = in.readString();
        url = in.readString();
        icono = in.readString();
        iconoHorizontal = in.readString();
        type = in.readString();
        descripcion = in.readString();
        iconpng = in.readString();
        anio = in.readString();
        genero = in.readString();
        duracion = in.readString();
        edad = in.readString();
        // Recurses through CREATOR, so a sample that has its own samples is rebuilt at every
        // level.
        samples = in.createTypedArrayList(CREATOR);
        // Read last because it is written last, after the variable-length samples data.
        resumePosition = in.readLong();
    }
}
