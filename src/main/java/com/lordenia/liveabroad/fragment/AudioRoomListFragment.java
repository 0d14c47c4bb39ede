/*
 * Shows audio rooms in a two-column grid, loaded page by page from the server, with
 * pull-to-refresh, load-more and a button that starts a live broadcast once camera and microphone
 * access are granted. onViewCreated wires the views and an ApiClient that reports back to this
 * fragment, then lazyLoad sends the first request only when the view exists, the fragment is
 * visible and nothing has loaded yet. Each list request carries the current page under code 6047;
 * okGoSuccess replaces the grid for page 1 and appends for later pages, while empty or failed
 * pages step the shared page counter back. joinRoom sends a separate 6044 request for a chosen
 * room.
 */
package com.lordenia.liveabroad.fragment;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import android.widget.Toast;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.adapter.AudioRoomNewAdapter;
import com.lordenia.liveabroad.entity.AudioRoom;
import com.lordenia.liveabroad.faceunity.ui.seekbar.internal.utils.FileSizeUtils;
import com.lordenia.liveabroad.net.ApiClient;
import com.lordenia.liveabroad.callback.OkGoCallback;
import com.lordenia.liveabroad.utils.ImageLoader;
import com.lordenia.liveabroad.utils.ToastUtils;
import com.lordenia.liveabroad.utils.permission.AudioPermission;
import com.lordenia.liveabroad.utils.permission.CameraPermission;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AudioRoomListFragment extends BaseFragment implements OkGoCallback, OnLoadMoreListener, OnRefreshListener {
    private View rootView;
    private ApiClient presenter;
    /**
     * One-based page number sent with each list request; onLoadMore advances it before sending and
     * an empty or failed result steps it back, so if page 3 comes back empty it returns to 2 and
     * the next load-more asks for 3 again.
     */
    private int page=1;
    private int pageSize=10;
    private RecyclerView roomList;
    /**
     * Holds only the most recently parsed page; the adapter keeps the rows already shown.
     */
    private List<AudioRoom>rooms;
    private AudioRoomNewAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private ImageView goLiveButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_audio_room_list, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        roomList = (RecyclerView) view.findViewById(R.id.swipe_target);
        refreshLayout=(SmartRefreshLayout)view.findViewById(R.id.swipeToLoadLayout);
        goLiveButton=(ImageView)view.findViewById(R.id.golive);
        ImageLoader.load(getActivity(), R.drawable.golive, goLiveButton);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        // The fragment is passed as the OkGoCallback, so list responses arrive in okGoSuccess and
        // okGoError.
        presenter=new ApiClient(getActivity(),this);
        rooms=new ArrayList<>();
        adapter=new AudioRoomNewAdapter(getActivity());
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(getActivity(), 2);
        roomList.setLayoutManager(mGridLayoutManager);
        roomList.setAdapter(adapter);
        adapter.setOnItemClickListener(new AudioRoomItemClickListener(this));
        goLiveButton.setOnClickListener(new PermissionClickListener(this));
        // Set before lazyLoad so its gate can pass; if the fragment is not yet visible, the
        // visibility callbacks in BaseFragment call lazyLoad again later.
        viewCreated=true;
        lazyLoad();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if(presenter!=null){
            presenter.release();
        }
    }

    @Override
    public final void lazyLoad() {
        // dataLoaded is set after the first 6047 response, so becoming visible again does not
        // refetch; refresh and load-more call loadRoomList directly and skip this gate.
        if (viewCreated && visible && !dataLoaded) {

            loadRoomList();
        }
    }

    @Override
    protected final void stopLoad() {

    }

    @Override
    public void okGoSuccess(JSONObject response, Call call, Response response1, int rsp, Object tag) {
       if(rsp==6047){
           // Page 1 means an initial load or a refresh, so the refresh indicator is stopped; any
           // other page came from load-more.
           if(page==1)refreshLayout.finishRefresh();
           else refreshLayout.finishLoadMore();
           Log.e("-------",response.toString());
           JSONArray array=response.optJSONArray("multiplayerList");
           // A missing or empty list shows a toast, steps a later page back and leaves the adapter
           // as it was.
           if(array==null||array.length()==0 ){
               if(page>1)page--;
               ToastUtils.show(getString(R.string.nomoredata_tip), Toast.LENGTH_SHORT);
            }else{
               for(int i=0;i<array.length();i++){
                   rooms=JSON.parseArray(response.optString("multiplayerList"),AudioRoom.class);
               }
               // Page 1 replaces the grid contents, later pages are appended after the rows
               // already shown.
               if(page==1)adapter.setData(rooms);
               else adapter.addData(rooms);

            }
           // Set even for an empty result, so the lazy gate does not send the first request again.
           dataLoaded=true;
        }
    }

    @Override
    public void okGoError(int rsp, String msg, int code) {
        // Both indicators are stopped because the error does not say which gesture started the
        // request.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // Steps back a load-more page only when the error code is 6047 and page is past 1, so page
        // never drops below 1.
        if(code==6047&&page>1)page--;
        if(!TextUtils.isEmpty(msg))ToastUtils.show(msg, Toast.LENGTH_SHORT);
    }
    private void loadRoomList() {
        JSONObject params=new JSONObject();
        try {
            params.put("page",page);
            params.put("pageSize",pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        presenter.send(6047,params,false,(Object) this);
    }
    /**
     * Sends code 6044 with action 1, the room's anchorId and recordId and the given password;
     * okGoSuccess does not react to this code, and an AudioRoomTokenCallback built with this
     * fragment and the room goes along with the request.
     */
    public final void joinRoom(String password,AudioRoom room){
        JSONObject params=new JSONObject();
        try{
            params.put("action",1);
            params.put("anchorId",room.getAnchorId());
            params.put("password",password);
            params.put("recordId",room.getRecordId());
        }catch (JSONException se){
            se.printStackTrace();
        }
        presenter.send(6044,params,false,new AudioRoomTokenCallback(this,room));
    }

    @Override
    public final void onLoadMore() {
        page++;
        loadRoomList();
    }

    @Override
    public final void onRefresh() {
        // Resets to page 1 and empties the grid before the request, so a failed refresh leaves the
        // grid empty until the next successful load.
        page=1;
        rooms.clear();
        adapter.setData(rooms);
        loadRoomList();
    }

    @Override
    protected final void checkPermissions() {
        // Starts the broadcast only when both camera and record-audio permissions are held;
        // otherwise shows the dialog pointing to settings, listing both permissions.
        if(AndPermission.hasPermissions(this, Manifest.permission.CAMERA,Manifest.permission.RECORD_AUDIO)){
            FileSizeUtils.startLive(getActivity());
            return;
        } showPermissionDeniedDialog(getActivity(), Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO));
    }

    @Override
    protected final void retryPermissions() {
        // Same check as checkPermissions: start live when both permissions are held, else show the
        // denied dialog again.
        if(AndPermission.hasPermissions(this, Manifest.permission.CAMERA,Manifest.permission.RECORD_AUDIO)){
            FileSizeUtils.startLive(getActivity());
            return;
        }
        showPermissionDeniedDialog(getActivity(), Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO));
    }

    // Starts the live broadcast only when both permission checks pass
    static void goLive(AudioRoomListFragment fragment) {
        // The && short-circuits, so the audio check runs only after the camera check passes.
        if (CameraPermission.check(fragment.getActivity(), true)
                && AudioPermission.check(fragment.getActivity(), true)) {
            FileSizeUtils.startLive(fragment.getActivity());
        }
    }
}
