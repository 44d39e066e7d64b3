/*
 * Reacts to focus changes with a visual cue whose style is fixed by the mode given at
 * construction, so one instance can be shared by every view that wants the same cue. Each call
 * acts only on the view passed in and keeps no state besides the mode.
 */
package com.zendenia.elmagoapps;

import android.view.View;

/**
 * View.OnFocusChangeListener compartido por varias pantallas.
 * Cada variante se distingue por un {@code mode} entero.
 */
public final class FocusChangeHandler implements View.OnFocusChangeListener {

    public final int mode;

    public FocusChangeHandler(int mode) {
        this.mode = mode;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Modes 1, 4 and default differ only in duration and elevation; unfocus always restores
        // scale 1.0, and modes 1 and 4 also elevation 0.
        switch (mode) {
            case 0:
                // Mode 0 hands both gaining and losing focus to
                // PeliSeriesNetflixActivity.setFocusBorder.
                PeliSeriesNetflixActivity.setFocusBorder(v, hasFocus);
                break;

            case 1:
                if (hasFocus) {
                    // Raising translationZ to 5 draws the enlarged view above siblings still at Z
                    // 0, so its scaled edges are not covered by them.
                    v.animate()
                            .setDuration(150)
                            .scaleX(1.1f)
                            .scaleY(1.1f)
                            .translationZ(5f)
                            .start();
                } else {
                    v.animate()
                            .setDuration(150)
                            .scaleX(1.0f)
                            .scaleY(1.0f)
                            .translationZ(0f)
                            .start();
                }
                break;

            case 2:
                // Mode 2 only toggles the selected state and leaves any visible change to
                // state-based resources on the view.
                v.setSelected(hasFocus);
                break;

            case 3:
                // Mode 3 replaces the whole background, so any background the view had before is
                // lost after the first focus change.
                v.setBackgroundResource(hasFocus ? R.drawable.focus_border_banner : android.R.color.transparent);
                break;

            case 4:
                if (hasFocus) {
                    v.animate().scaleX(1.1f).scaleY(1.1f).translationZ(4f).setDuration(200).start();
                } else {
                    v.animate().scaleX(1.0f).scaleY(1.0f).translationZ(0f).setDuration(200).start();
                }
                break;

            default:
                if (hasFocus) {
                    v.animate().scaleX(1.1f).scaleY(1.1f).setDuration(100).start();
                } else {
                    v.animate().scaleX(1.0f).scaleY(1.0f).setDuration(100).start();
                }
                break;
        }
    }
}
