package com.lordenia.liveabroad.adapter;

/**
 * Comment actions of the post detail list.
 */
public interface TrendsActionListener {
    void onDeleteComment(int dynamicId, int commentId);

    void onReplyComment(int commentId, int userId, String nick);
}
