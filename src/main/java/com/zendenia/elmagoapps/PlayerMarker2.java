/*
 * An empty marker interface with no members for implementers to provide.
 */
package com.zendenia.elmagoapps;

public interface PlayerMarker2 {
}
