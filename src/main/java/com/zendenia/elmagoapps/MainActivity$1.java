package com.zendenia.elmagoapps;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Subclass that keeps the generic list type for Gson at runtime.
 */
class MainActivity$1 extends TypeToken<ArrayList<CategoryItem>> {

   final MainActivity owner;

   public MainActivity$1(MainActivity activity) {
      this.owner = activity;
   }
}
