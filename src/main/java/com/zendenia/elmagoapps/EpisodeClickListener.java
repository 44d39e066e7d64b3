/*
 * Declares no methods; adapters pass instances of it to episode holders.
 */
package com.zendenia.elmagoapps;

/**
 * Declares no methods; adapters pass instances of it to episode holders.
 */
public interface EpisodeClickListener {
}
