package com.zendenia.elmagoapps;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

    /**
     * ViewHolder de un ítem recomendado.
     *
     * <p>
     *     Guarda el {@link RecomendadosPagerAdapter}, las referencias a las dos
     *     {@link ImageView} del layout del ítem y asigna el listener del
     *     {@link MaterialButton} que permite reproducir el ítem.
     * </p>
     */
    public final class RecomendadosViewHolder extends RecyclerView.ViewHolder {

        /**
         * The adapter is kept so the click handler can reach adapter data.
         */
        public final RecomendadosPagerAdapter adapter;

        public final ImageView posterImage;

        public final ImageView backdropImage;

        public RecomendadosViewHolder(
                RecomendadosPagerAdapter adapter, View itemView
        ) {
            super(itemView);

            this.adapter       = adapter;
            this.posterImage   = itemView.findViewById(R.id.recomendado_poster_mini);
            // Both images come from the item layout; findViewById returns null if the id is
            // absent.
            this.backdropImage = itemView.findViewById(R.id.recomendado_poster);

            ((MaterialButton) itemView.findViewById(
                    R.id.btn_play_recomendado
            )).setOnClickListener(
                    new ClickDispatcher2(this, 10)
            );
        }

    }
