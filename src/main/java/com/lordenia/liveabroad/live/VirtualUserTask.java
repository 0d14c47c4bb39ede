/*
 * Announces pending virtual users one at a time: it takes the head of the presenter's list,
 * removes it, and reposts itself after a random 0 to 59 seconds. Once the list is null or empty,
 * it removes the presenter's timerTask from timerHandler and stops.
 */
package com.lordenia.liveabroad.live;

import java.util.Random;

final class VirtualUserTask implements Runnable {

    private LiveRoomPresenter2 owner;

    VirtualUserTask(LiveRoomPresenter2 instance) {
        owner = instance;
    }

    @Override
    final public void run() {
        if (owner.virtualUsers != null && owner.virtualUsers.size() != 0) {
            // The announcement happens before the removal, and index 0 is always taken, so users
            // enter in list order.
            owner.sendVirtualUserEnter(owner.virtualUsers.get(0));
            owner.virtualUsers.remove(0);
            if (owner.random == null) {
                owner.random = new Random();
            }
            // A draw of 0 reposts with no delay, so the next user can follow at once.
            owner.timerHandler.postDelayed(this, owner.random.nextInt(60) * 1000);
            return;
        }
        if (owner.timerHandler != null) {
            // This removes timerTask, which ends the loop only when timerTask is this same task
            // instance.
            owner.timerHandler.removeCallbacks(owner.timerTask);
        }
    }
}
