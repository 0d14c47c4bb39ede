package com.lordenia.liveabroad.entityBus;

/**
 * Posted after following (true) or unfollowing (false) a user.
 */
public class FollowEvent {
    private boolean follow;
    private int userId;

    public FollowEvent(boolean follow, int userId) {
        this.follow = follow;
        this.userId = userId;
    }

    public boolean isFollow() {
        return follow;
    }

    public int getUserId() {
        return userId;
    }
}
