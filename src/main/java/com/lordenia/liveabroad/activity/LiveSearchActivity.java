/*
 * Shows a search screen. On open it requests a list with id 3003 and fills the upper list from the
 * reply's watchList; pressing the keyboard's search action sends the typed text with id 3021 and
 * fills the result list. Both replies arrive in okGoSuccess, which branches on the request id, and
 * every failure, including no network or a request that cannot be built, ends in okGoError as a
 * toast. convertLikeItem fills one row from a MsgGiftItem, setting its avatar, live badge, click
 * listeners, name and a "location/age" line.
 */
package com.lordenia.liveabroad.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bingoshow.msapp.R;
import com.google.gson.Gson;
import com.lordenia.liveabroad.adapter.BaseRecyclerAdapter;
import com.lordenia.liveabroad.adapter.BaseRecyclerHolder;
import com.lordenia.liveabroad.entity.MsgGiftItem;
import com.lordenia.liveabroad.entity.SearchHostBean;
import com.lordenia.liveabroad.faceunity.ui.seekbar.internal.utils.FileSizeUtils;
import com.lordenia.liveabroad.net.ApiClient;
import com.lordenia.liveabroad.callback.OkGoCallback;
import com.lordenia.liveabroad.utils.ImageLoader;
import com.lordenia.liveabroad.utils.NetworkUtils;
import com.lordenia.liveabroad.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class LiveSearchActivity extends BaseActivity implements OkGoCallback {
    /**
     * Kept so onDestroy can release the views bound in onCreate.
     */
    private Unbinder unbinder;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.rlv_like_list)
    RecyclerView rlv_like_list;
    @BindView(R.id.rlv_search)
    RecyclerView rlv_search;
    @BindView(R.id.tv_no_data)
    TextView tv_no_data;
    @BindView(R.id.ll_like_list)
    LinearLayout ll_like_list;
    @BindView(R.id.etSearch1)
    EditText etSearch1;
    /**
     * Created in onCreate with this activity as the callback, so replies come back through
     * okGoSuccess and okGoError.
     */
    ApiClient requester;
    private BaseRecyclerAdapter<MsgGiftItem> likeAdapter;
    private BaseRecyclerAdapter<SearchHostBean.UserDataBean> searchAdapter;

    /**
     * Passed to loadLikeList once, from onCreate, and never changed in this class, so only the
     * first page is requested.
     */
    int pageNum = 1;
    private int pageSize = 10;
    private int likeAction = 2;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_search);
        // The bound view fields are null until this call, so it has to come before any of them is
        // used below.
        unbinder = ButterKnife.bind(this);
        requester = new ApiClient(this, this);
        rlv_like_list.setLayoutManager(new LinearLayoutManager(this));
        // Both adapters start with no data; okGoSuccess later hands them lists through setData.
        likeAdapter = new LiveSearchAdapter(this, this, null, R.layout.fragment_msg_like_item);
        rlv_like_list.setAdapter(likeAdapter);

        rlv_search.setLayoutManager(new LinearLayoutManager(this));
        searchAdapter = new SearchHostAdapter(this, this, null, R.layout.search_living_host);
        rlv_search.setAdapter(searchAdapter);

        loadLikeList(pageNum);
        back.setOnClickListener(v -> {
            onBackPressed();
        });
        // Only the search action is handled and consumed (true); any other action returns false so
        // the field keeps its default behaviour. The text is sent as typed, with no trimming and
        // no check for an empty string.
        etSearch1.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 当按了搜索之后关闭软键盘
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    ((InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(
                                    v.getApplicationWindowToken(),
                                    InputMethodManager.HIDE_NOT_ALWAYS);
                    searchHost(etSearch1.getText().toString());
                    return true;
                }
                return false;
            }
        });

    }


    /**
     * If the network is down, nothing is sent and the error toast appears at once. An exception
     * while building or sending the body is reported the same way, with id 3003.
     */
    private void loadLikeList(int pageNum) {
        if (NetworkUtils.isNetworkAvailable(this)) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("pageNum", pageNum);
                jsonObject.put("likeAction", likeAction);
                jsonObject.put("pageSize", pageSize);

                // Id 3003 is what okGoSuccess switches on to route the reply to the like list.
                requester.send(3003, jsonObject, true, (Object) this);
            } catch (Exception e) {
                e.printStackTrace();
                okGoError(-1, getString(R.string.data_error_tip), 3003);
            }
        } else {
            okGoError(-1, getString(R.string.net_error_tip), 3003);
        }
    }

    @Override
    public void okGoSuccess(JSONObject data, Call call, Response response, int requestID, Object obj) {

        // Replies with any other id are ignored.
        switch (requestID) {
            case 3003:
                // optJSONArray gives null when watchList is missing or is not an array, and that
                // hides the whole section. An empty array keeps the section visible with an empty
                // list.
                JSONArray jsonArray = data.optJSONArray("watchList");
                if (jsonArray == null) {
                    ll_like_list.setVisibility(View.GONE);
                } else {
                    ll_like_list.setVisibility(View.VISIBLE);
                    List<MsgGiftItem> msgGiftItems = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // optJSONObject gives null for an element that is not an object, and that
                        // null is passed to MsgGiftItem unchanged.
                        MsgGiftItem m = new MsgGiftItem(jsonArray.optJSONObject(i), 3);
                        msgGiftItems.add(m);
                    }
                    likeAdapter.setData(msgGiftItems);
                }
                break;
            case 3021:
                SearchHostBean searchBean = new Gson().fromJson(data.toString(), SearchHostBean.class);
                List<SearchHostBean.UserDataBean> userData = searchBean.getUserData();
                // Any search reply hides the like section, so after a search only the results and,
                // when they are empty, the no-data text stay visible.
                ll_like_list.setVisibility(View.GONE);
                if (userData.size() > 0) {
                    tv_no_data.setVisibility(View.GONE);
                } else {
                    tv_no_data.setVisibility(View.VISIBLE);
                }
                searchAdapter.setData(userData);
                break;
        }
    }

    @Override
    public void okGoError(int errorCode, String s, int i) {
        ToastUtils.show(s, Toast.LENGTH_SHORT);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding after super.onDestroy clears the bound view fields, so they must not be used
        // once this has run.
        unbinder.unbind();
    }

    void convertLikeItem(BaseRecyclerHolder holder, MsgGiftItem item, int position) {
        // An isOnline value of 0 chooses the offline avatar loader; any other value uses the
        // normal one.
        if (item.mUserinfo.getIsOnline() == 0) {
            ImageLoader.loadOfflineAvatar(this, item.mUserinfo.getHeadImg(), (ImageView) holder.getView(R.id.roundimg));
        } else {
            ImageLoader.load(this, item.mUserinfo.getHeadImg(), (ImageView) holder.getView(R.id.roundimg));
        }
        // The live badge shows only when isShow is exactly 1.
        if (item.mUserinfo.getIsShow() == 1) {
            holder.getView(R.id.liveSts).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.liveSts).setVisibility(View.GONE);
        }
        // Listeners are rebuilt on every bind, so a reused holder always carries the current item
        // and position.
        holder.getView(R.id.liveSts).setOnClickListener(new GiftUserInviteClickListener(this, item, position));
        holder.getView(R.id.roundimg).setOnClickListener(new GiftUserHomeClickListener(this, item));
        // The nickname is passed through FileSizeUtils.truncate with a limit of 6.
        holder.setText(R.id.nickname, FileSizeUtils.truncate(item.mUserinfo.getNick(), 6));
        holder.setVisible(R.id.auth, item.mUserinfo.getIsAuth() == 1);
        holder.setImageByUrl(R.id.country, item.mUserinfo.getNationImg());
        // prefer city, then province, then nation
        String location = !TextUtils.isEmpty(item.mUserinfo.getNation()) ? item.mUserinfo.getNation() : "";
        location = !TextUtils.isEmpty(item.mUserinfo.getProvince()) ? item.mUserinfo.getProvince() : location;
        location = !TextUtils.isEmpty(item.mUserinfo.getCity()) ? item.mUserinfo.getCity() : location;
        // An age of 0 or below shows the userinfo_secert string instead of a number. Example:
        // location "B" and age 25 give "B/25"; an empty location and age 0 give "/" followed by
        // that string.
        String age = item.mUserinfo.getAge() > 0 ? "" + item.mUserinfo.getAge()
                : getString(R.string.userinfo_secert);
        holder.setText(R.id.infos, location + "/" + age);
    }

    /**
     * Follows the same steps as loadLikeList, but with id 3021 and a body holding only the
     * condition.
     */
    void searchHost(String condition) {
        if (NetworkUtils.isNetworkAvailable(this)) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("condition", condition);

                requester.send(3021, jsonObject, true, (Object) this);
            } catch (Exception e) {
                e.printStackTrace();
                okGoError(-1, getString(R.string.data_error_tip), 3021);
            }
        } else {
            okGoError(-1, getString(R.string.net_error_tip), 3021);
        }
    }
}
