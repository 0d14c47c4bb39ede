package com.lordenia.liveabroad.activity;

/**
 * MainPengActivity 中 停止时暂停视频
 */
final class PengPauseRunnable implements Runnable {
    private MainPengActivity activity;

    PengPauseRunnable(MainPengActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        new StringBuilder("isStop : ").append(activity.paused);
        // paused is read when this runs, not when posted. If it is false by then, playback
        // continues.
        if (activity.paused) {
            if (activity.player != null) {
                activity.player.pause();
            }
        }
    }
}
