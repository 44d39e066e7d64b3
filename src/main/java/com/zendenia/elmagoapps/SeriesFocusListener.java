/*
 * Declares no methods, so implementing it adds no behaviour.
 */
package com.zendenia.elmagoapps;

public interface SeriesFocusListener {
}
