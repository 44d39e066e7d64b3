package com.zendenia.elmagoapps;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Subtype so Gson keeps the generic type ArrayList of CategoryItem at runtime.
 */
class CategoryItemListToken extends TypeToken<ArrayList<CategoryItem>> {
    final EpisodeItemVertical episodeVertical;

    public CategoryItemListToken(EpisodeItemVertical episodeItemVertical) {
        this.episodeVertical = episodeItemVertical;
    }
}
