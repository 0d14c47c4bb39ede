/*
 * Shows one post with its comments, loaded a page at a time, and lets the user comment, reply and
 * delete. initView wires the adapter and a scroll listener that asks loadComments for the page
 * after the current one when the list hits bottom, and initData asks for page 1. Every request
 * goes through ApiClient with this activity as the callback, so results come back to okGoSuccess
 * or okGoError keyed by command number. The page, loading and lastPage fields are updated there. A
 * new comment or a deleted comment reloads from page 1 instead of changing the list in place.
 */
package com.lordenia.liveabroad.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import android.widget.Toast;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.adapter.TrendsActionListener;
import com.lordenia.liveabroad.adapter.TrendsDetailsAdapter;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.callback.OkGoCallback;
import com.lordenia.liveabroad.entity.DynamicBean;
import com.lordenia.liveabroad.net.ApiClient;
import com.lordenia.liveabroad.utils.NetworkUtils;
import com.lordenia.liveabroad.utils.ToastUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * One dynamic (extra "DynamicBean") with its comments. Comments load with 5007 {dynId, pageNum,
 * pageSize} ("commentList"), the next page at the end of the list. The send button comments with
 * 5008 {dynId, content}, or replies to the tapped comment with commentId and userIdTo added. One's
 * own comment (any comment, for the post's owner) is deleted with 5009 {dynId, commentId}. The
 * owner can delete the post with 5002 {dynId}; the screen then returns RESULT_OK.
 */
public class DynamicDetailActivity extends BaseActivity implements OkGoCallback, TrendsActionListener {

    /**
     * A reply with fewer than this many comments sets lastPage. For example, 20 comments back
     * means another page may exist, while 7 means the end was reached.
     */
    private static final int PAGE_SIZE = 20;

    private DynamicBean dynamic;
    private ApiClient apiClient;
    private TrendsDetailsAdapter adapter;
    private EditText etComment;
    /**
     * The page most recently requested. okGoError steps it back on a failed load, so the next
     * scroll asks for the same page again.
     */
    private int page = 1;
    /**
     * True while a 5007 request is in flight, and cleared in both callbacks. Repeated
     * idle-at-bottom events do not stack up duplicate page loads.
     */
    private boolean loading;
    private boolean lastPage;
    /** The comment being replied to, 0 for a plain comment. */
    private int replyCommentId;
    /**
     * Sent as userIdTo together with replyCommentId. It is set and cleared along with that field.
     */
    private int replyUserId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dynamic_detail;
    }

    @Override
    protected void initView() {
        // The extra must be present, because dynamic is dereferenced below and throughout with no
        // null check.
        dynamic = (DynamicBean) getIntent().getSerializableExtra("DynamicBean");
        apiClient = new ApiClient(this, this);
        findViewById(R.id.back).setOnClickListener(v -> finish());
        View deleteView = findViewById(R.id.iv_delete);
        // A post without user info counts as not owned, so its delete icon stays hidden.
        boolean own = dynamic.mUserinfo != null
                && dynamic.mUserinfo.getUserId() == AppStatus.getUserSession().getUserId();
        deleteView.setVisibility(own ? View.VISIBLE : View.GONE);
        // Deleting the post only happens after the dialog's positive button. The 0 passed as
        // commentId is ignored, because send adds commentId only for 5009.
        deleteView.setOnClickListener(v -> confirm(R.string.dynamic_delete_confirm, () -> send(5002, 0)));
        etComment = findViewById(R.id.et_comment);
        findViewById(R.id.bt_send).setOnClickListener(v -> sendComment());
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TrendsDetailsAdapter();
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        // The post is shown at once with an empty comment list, before the first 5007 reply
        // arrives.
        adapter.setData(dynamic, new ArrayList<>());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                // canScrollVertically(1) being false means the list can't move further down. This
                // is checked only when scrolling stops, and loadComments drops the call if a load
                // is pending or the last page was reached.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !view.canScrollVertically(1)) {
                    loadComments(page + 1);
                }
            }
        });
    }

    @Override
    protected void initData() {
        loadComments(1);
    }

    private void loadComments(int pageNum) {
        // Page 1 passes even after lastPage, so the reload after commenting works. Any call made
        // while another 5007 is pending is skipped, page 1 included.
        if (loading || (pageNum > 1 && lastPage)) {
            return;
        }
        try {
            JSONObject params = new JSONObject();
            params.put("dynId", dynamic.getId());
            params.put("pageNum", pageNum);
            params.put("pageSize", PAGE_SIZE);
            // loading and page change only once the body is built. If building the body throws,
            // the earlier state is kept.
            loading = true;
            page = pageNum;
            apiClient.send(5007, params, false, (Object) this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendComment() {
        String content = etComment.getText().toString().trim();
        // Text that is empty after trimming sends nothing and shows no message.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.show(getString(R.string.net_error_tip), Toast.LENGTH_SHORT);
            return;
        }
        try {
            JSONObject params = new JSONObject();
            params.put("dynId", dynamic.getId());
            params.put("content", content);
            // The reply fields are added only after a comment was tapped through onReplyComment.
            // Otherwise this is a plain comment on the post.
            if (replyCommentId != 0) {
                params.put("commentId", replyCommentId);
                params.put("userIdTo", replyUserId);
            }
            apiClient.send(5008, params, true, (Object) this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends 5002 (delete the post) or 5009 (delete the comment commentId).
     */
    private void send(int cmd, int commentId) {
        try {
            JSONObject params = new JSONObject();
            params.put("dynId", dynamic.getId());
            if (cmd == 5009) {
                params.put("commentId", commentId);
            }
            apiClient.send(cmd, params, true, (Object) this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void confirm(int messageId, Runnable action) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.tip_title)
                .setMessage(messageId)
                .setPositiveButton(R.string.tip_sure, (dialog, which) -> action.run())
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    @Override
    public void onDeleteComment(int dynamicId, int commentId) {
        // The comment id goes to 5009 together with the shown post's id. The dynamicId argument is
        // not used.
        confirm(R.string.comment_delete_confirm, () -> send(5009, commentId));
    }

    @Override
    public void onReplyComment(int commentId, int userId, String nick) {
        // The reply target stays set until a comment is sent successfully, so several sends in a
        // row keep replying to the same comment.
        replyCommentId = commentId;
        replyUserId = userId;
        etComment.setHint(getString(R.string.comments_reply_hint, nick));
        etComment.requestFocus();
    }

    @Override
    public void okGoSuccess(JSONObject response, Call call, Response response2, int where, Object tag) {
        switch (where) {
            case 5007:
                // Cleared first so the loads started below and from scrolling are not blocked.
                loading = false;
                List<DynamicBean.Comment> comments = new ArrayList<>();
                JSONArray commentList = response.optJSONArray("commentList");
                if (commentList != null) {
                    for (int i = 0; i < commentList.length(); i++) {
                        comments.add(new DynamicBean.Comment(commentList.optJSONObject(i)));
                    }
                }
                // For example, 20 comments on page 2 leaves lastPage false and scrolling asks for
                // page 3, while 12 comments sets it true.
                lastPage = comments.size() < PAGE_SIZE;
                // Page 1 replaces the whole list, which also covers the reloads after a comment or
                // deletion. Later pages are appended.
                if (page == 1) {
                    adapter.setData(dynamic, comments);
                } else {
                    adapter.addComments(comments);
                }
                break;
            case 5008:
                // The input and reply target are reset only after the server accepts the comment,
                // so a failed send keeps the text for another try.
                etComment.setText("");
                etComment.setHint(R.string.comments_hint);
                replyCommentId = 0;
                replyUserId = 0;
                loadComments(1);
                break;
            case 5009:
                loadComments(1);
                break;
            case 5002:
                // RESULT_OK tells the opener that the post is gone.
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    @Override
    public void okGoError(int errorCode, String msg, int where) {
        if (where == 5007) {
            loading = false;
            // For example, if loading page 3 fails, page goes back to 2 and the next scroll
            // requests 3 again. A failed page 1 stays at 1.
            if (page > 1) {
                page--;
            }
        }
        ToastUtils.show(TextUtils.isEmpty(msg) ? getString(R.string.service_error_tip) : msg, Toast.LENGTH_SHORT);
    }

    @Override
    protected void onDestroy() {
        // Releases the client before the activity goes, so no callback arrives afterwards.
        apiClient.release();
        super.onDestroy();
    }
}
