// Stand-in for the AliVc live pusher SDK (not served): the preview surface states.
package com.alivc.live.pusher;

public enum SurfaceStatus {
    UNINITED,
    CREATED,
    RECREATED,
    DESTROYED
}
