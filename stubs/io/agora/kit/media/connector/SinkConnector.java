// Stand-in for the Agora capture kit (not served): a consumer of captured frames.
package io.agora.kit.media.connector;

public interface SinkConnector<T> {

    /** Takes one frame; returns the texture id to pass on. */
    int onDataAvailable(T data);
}
