package com.zendenia.elmagoapps;

/**
 * Interface with no members. The code shown gives it no behaviour.
 */
public interface PlayerMarker {}
