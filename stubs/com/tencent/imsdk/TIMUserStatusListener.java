// Stand-in for the Tencent IM SDK (not served): told when the relay ends this login.
package com.tencent.imsdk;

public interface TIMUserStatusListener {
    /** Another login of the same user, or the server, ended this one. */
    void onForceOffline();

    /** The server withdrew the user sig this login used. */
    void onUserSigExpired();
}
