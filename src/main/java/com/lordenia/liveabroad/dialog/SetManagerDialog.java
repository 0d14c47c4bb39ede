/*
 * Lists the managers of an anchor's live room and lets one be removed. showDialog stores the
 * context, group type, flag and anchorId before showing. onCreateView then builds the ApiClient
 * and adapter with that context and immediately sends request 6051 with anchorId. Response 6051
 * replaces the list and toggles the empty text. cancelManager sends 6052, and on success the entry
 * at removeIndex is removed, so removeIndex must hold that row's position before the call.
 */
package com.lordenia.liveabroad.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.adapter.BaseRecyclerAdapter;
import com.lordenia.liveabroad.entity.ManagerListBean;
import com.lordenia.liveabroad.net.ApiClient;
import com.lordenia.liveabroad.callback.OkGoCallback;
import com.lordenia.liveabroad.utils.MessageUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class SetManagerDialog extends DialogFragment implements OkGoCallback {
    private View rootView;
    private RecyclerView recyclerView;
    Context context;
    private BaseRecyclerAdapter adapter;
    private TextView emptyView;
    ApiClient requestSender;
    /**
     * This is the position in managers to drop when 6052 succeeds; this class never assigns it.
     */
    int removeIndex;
    int groupType;
    boolean flag;
    private int anchorId;
    private List<ManagerListBean> managers;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView =inflater.inflate(R.layout.dialog_set_manager, container);
        // Uses the context given to showDialog, so showDialog has to be the entry point that shows
        // this dialog.
        requestSender = new ApiClient(context, this);
        managers = new ArrayList<>();

        emptyView = rootView.findViewById(R.id.tv_nodata);
        recyclerView = rootView.findViewById(R.id.rlv_manager_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The adapter starts with no data; it is filled when 6051 returns.
        adapter = new ManagerListAdapter(this, context, null, R.layout.dialog_set_manager_item);
        recyclerView.setAdapter(adapter);

        try {
            JSONObject json = new JSONObject();
            json.put("anchorId", anchorId);
            // If the JSON cannot be built, this only logs, and no list request is sent.
            requestSender.send(6051, json, false, this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rootView;
    }

    public void showDialog(Context context, FragmentManager fm, String tag, int groupType, boolean flag, int anchorId) {
        this.context = context;
        this.groupType = groupType;
        this.flag = flag;
        this.anchorId = anchorId;
        show(fm, tag);
    }

    @Override
    public void okGoSuccess(JSONObject result, Call call, Response response, int tag, Object flag) {
        switch (tag) {
            case 6051:
                // fastjson parses the "lvbMgrLst" string into beans; an empty array gives size 0
                // and shows the empty view.
                managers = JSON.parseArray(result.optString("lvbMgrLst"), ManagerListBean.class);
                adapter.setData(managers);
                if (managers.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
                break;
            case 6052:
                MessageUtil.showMessage(context,getString(R.string.cancle_manager_success));
                // Removes by index and resets the adapter, e.g. removing index 1 from [a, b, c]
                // leaves [a, c].
                managers.remove(removeIndex);
                adapter.setData(managers);
                break;
            default:
                break;
        }
    }

    @Override
    public void okGoError(int errorCode, String errorMsg, int tag) {
        MessageUtil.showMessage(context,errorMsg);
    }

    // Revokes the manager role of the given user
    static void cancelManager(SetManagerDialog dialog, int userId) {
        try {
            JSONObject json = new JSONObject();
            json.put("userId", userId);
            json.put("action", 2);
            json.put("lvbGroupType", dialog.groupType);
            dialog.requestSender.send(6052, json, true, dialog);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
