/*
 * Connects the dynamics adapter to MyDynamicActivity. A tap opens DynamicDetailActivity with the
 * bean as the DynamicBean extra. A dismissal sends request 5002 with the dynId through the
 * activity's requestHelper, with the activity as the result handler, so success and failure both
 * arrive at the activity.
 */
package com.lordenia.liveabroad.activity;

import android.content.Intent;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.adapter.DynamicAdapterCallback;
import com.lordenia.liveabroad.entity.DynamicBean;
import com.lordenia.liveabroad.utils.NetworkUtils;

import org.json.JSONObject;

/**
 * Adapter callbacks for the user's own dynamics: dismissing one deletes it; tab and report events are ignored.
 */
final class MyDynamicCallback implements DynamicAdapterCallback {
    private MyDynamicActivity activity;

    MyDynamicCallback(MyDynamicActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDynamicClick(DynamicBean dynamicBean) {
        MyDynamicActivity myDynamicActivity = this.activity;
        myDynamicActivity.startActivity(new Intent(myDynamicActivity, DynamicDetailActivity.class).putExtra("DynamicBean", dynamicBean));
    }

    @Override
    public final void onItemDismissed(int dynId) {
        // Without a network the request is not sent, and the activity gets okGoError with code -1,
        // the net_error_tip text and request id 5002.
        if (NetworkUtils.isNetworkAvailable(this.activity)) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("dynId", dynId);
                this.activity.requestHelper.send(5002, jsonObject, true, this.activity);
                return;
            } catch (Exception e) {
                e.printStackTrace();
                MyDynamicActivity myDynamicActivity = this.activity;
                myDynamicActivity.okGoError(-1, myDynamicActivity.getString(R.string.data_error_tip), 5002);
                return;
            }
        }
        MyDynamicActivity myDynamicActivity = this.activity;
        myDynamicActivity.okGoError(-1, myDynamicActivity.getString(R.string.net_error_tip), 5002);
    }

    @Override
    public final void onReportClick() {
    }

    @Override
    public final void onTabSelected(int action) {
    }
}
