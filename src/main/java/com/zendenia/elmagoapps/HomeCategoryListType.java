/*
 * Captures the generic type ArrayList<CategoryItem> for Gson deserialization and keeps a reference
 * to the owning MainActivity.
 */
package com.zendenia.elmagoapps;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class HomeCategoryListType extends TypeToken<ArrayList<CategoryItem>> {

   final MainActivity owner;

   public HomeCategoryListType(MainActivity activity) {
      this.owner = activity;
   }
}
