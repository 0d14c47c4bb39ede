/*
 * Reposts itself on the activity's handler every 3 seconds, so once posted it repeats until
 * removed from the handler.
 */
package com.lordenia.liveabroad.activity;

final class PeriodicRefreshRunnable implements Runnable {

    private LiveV2Activity activity;

    PeriodicRefreshRunnable(LiveV2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.handler.postDelayed(this, 3 * 1000L);
    }
}
