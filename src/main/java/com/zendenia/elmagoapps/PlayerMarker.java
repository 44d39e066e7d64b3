package com.zendenia.elmagoapps;

/**
 * Interface with no members; it adds no behaviour.
 */
public interface PlayerMarker {}
