package com.zendenia.elmagoapps;

/**
 * Marker type with no members.
 */
public interface MovieListener {
}
