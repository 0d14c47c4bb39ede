/*
 * Opens the profile of the gift item's user: a tap starts PersonHomeActivity from the search
 * activity, passing that user's id under the "id" extra.
 */
package com.lordenia.liveabroad.activity;

import android.content.Intent;
import android.view.View;

import com.lordenia.liveabroad.entity.MsgGiftItem;

final class GiftUserHomeClickListener implements View.OnClickListener {
    private LiveSearchActivity activity;
    private MsgGiftItem item;

    GiftUserHomeClickListener(LiveSearchActivity activity, MsgGiftItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(activity, PersonHomeActivity.class).putExtra("id", item.mUserinfo.getUserId()));
    }
}
