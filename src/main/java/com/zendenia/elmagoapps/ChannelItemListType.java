/*
 * Captures the type ArrayList<ChannelItem> in a subclass so Gson can read it.
 */
package com.zendenia.elmagoapps;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class ChannelItemListType extends TypeToken<ArrayList<ChannelItem>> {
    public ChannelItemListType() {}
}
