/*
 * Declares an empty interface type with no methods.
 */
package com.zendenia.elmagoapps;

public interface MovieClickListener {
}
