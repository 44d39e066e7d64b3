/*
 * Captures the type ArrayList<CategoryItem> in a subclass so Gson can read it.
 */
package com.zendenia.elmagoapps;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class CategoryItemListType extends TypeToken<ArrayList<CategoryItem>> {
    public CategoryItemListType() {}
}
