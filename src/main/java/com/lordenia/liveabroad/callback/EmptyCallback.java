/*
 * Marker interface that declares no methods, so implementing it adds no behaviour.
 */
package com.lordenia.liveabroad.callback;

public interface EmptyCallback {
}
