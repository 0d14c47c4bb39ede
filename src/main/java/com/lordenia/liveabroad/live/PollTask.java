/*
 * Refreshes the presenter's live type, then reposts itself on the presenter's delayHandler so that
 * this repeats every 30 seconds until the handler's callbacks for it are removed.
 */
package com.lordenia.liveabroad.live;

final class PollTask implements Runnable {

    private LiveRoomPresenter2 owner;

    PollTask(LiveRoomPresenter2 instance) {
        this.owner = instance;
    }

    @Override
    final public void run() {
        owner.updateLiveType();
        owner.delayHandler.postDelayed(this, 30000);
    }
}
