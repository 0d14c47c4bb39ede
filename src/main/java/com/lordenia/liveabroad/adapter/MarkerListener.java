/*
 * Marker interface with no methods; implementing it adds no behaviour.
 */
package com.lordenia.liveabroad.adapter;

public interface MarkerListener {
}
