/*
 * Runs a chat screen on top of FeedbackPresenter. initData asks for the newest history page, and a
 * scroll to the top asks for the page before the oldest message shown. The presenter answers
 * through the FeedbackView methods: history goes in above the rows, sent or received messages go
 * in at the bottom, and a failed send shows a toast. The loadingHistory flag is shared by
 * initData, loadOlder and onHistoryLoaded so that only one history request runs at a time. The
 * base class's presenter field holds the same object, and each action checks it for null before
 * using feedbackPresenter.
 */
package com.lordenia.liveabroad.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.entity.FeedbackMessage;
import com.lordenia.liveabroad.mvp.view.FeedbackView;
import com.lordenia.liveabroad.presenter.FeedbackPresenter;
import com.lordenia.liveabroad.utils.PhotoPickUtils;
import com.lordenia.liveabroad.utils.ToastUtils;

import java.util.List;

/**
 * Feedback chat with the service account (MainPersonFragment's penson_feedback row); btPicture
 * sends a picture from the album. The latest
 * 20 messages load on opening and 20 older ones each time the list is scrolled to its top; sent
 * and received messages are added at the bottom.
 */
public class MsgFeedbackActivity extends BaseMvpActivity implements FeedbackView {

    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.etContent)
    EditText etContent;
    @BindView(R.id.btSend)
    Button btSend;

    private FeedbackPresenter feedbackPresenter;
    private MsgFeedbackAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * True from the moment a history page is asked for until onHistoryLoaded runs, and loadOlder
     * asks for nothing while it is set. Only onHistoryLoaded clears it.
     */
    private boolean loadingHistory;

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_msg_feedback;
    }

    @Override
    protected final CharSequence getTitleText() {
        return getString(R.string.feedback_title);
    }

    @Override
    protected final void initView() {
        adapter = new MsgFeedbackAdapter(this);
        layoutManager = new LinearLayoutManager(this);
        recycler.setLayoutManager(layoutManager);
        recycler.setAdapter(adapter);
        findViewById(R.id.btPicture).setOnClickListener(v -> PhotoPickUtils.openImagePicker(this, 1));
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView view, int newState) {
                // Acts only when scrolling has stopped and the list can no longer move up, so a
                // fling that ends at the top asks once rather than on every scroll step.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !view.canScrollVertically(-1)) {
                    loadOlder();
                }
            }
        });
    }

    @Override
    protected final void initData() {
        feedbackPresenter = new FeedbackPresenter(this, this);
        // The base detaches presenter in onDestroy, which also removes the IM listener.
        presenter = feedbackPresenter;
        // Set before the request, so a scroll to the top during the first load does not start a
        // second one.
        loadingHistory = true;
        // null asks for the newest page, because there is no shown message to page back from yet.
        feedbackPresenter.loadHistory(null);
    }

    /**
     * Pages back from the oldest message shown, while the history has more.
     */
    private void loadOlder() {
        // Nothing is asked while a page is on its way, after the presenter is gone, when the
        // presenter reports no more history, or when the list is empty, since the oldest row is
        // needed as the anchor.
        if (loadingHistory || presenter == null || !feedbackPresenter.hasMoreHistory() || adapter.getItemCount() == 0) {
            return;
        }
        loadingHistory = true;
        // Row 0 holds the oldest message shown, because onHistoryLoaded puts every page in at
        // index 0.
        feedbackPresenter.loadHistory(adapter.getData().get(0).getMessage());
    }

    /**
     * The send button.
     */
    public void onViewClicked() {
        // Trimmed so that text made only of spaces counts as empty and gets the toast instead of
        // being sent.
        String text = etContent.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            ToastUtils.show(getString(R.string.empty_send), Toast.LENGTH_SHORT);
            return;
        }
        if (presenter == null) {
            return;
        }
        feedbackPresenter.sendText(text);
        // The field is cleared right after the text goes to the presenter, without waiting for
        // onSendSuccess or onSendFailed.
        etContent.setText("");
    }

    /**
     * The album picker's answer (2019): the picture is uploaded (107) and sent.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2019 && resultCode == RESULT_OK && presenter != null) {
            // Only the first picked Uri is used; it is turned into a file path, and a null path
            // sends nothing.
            List<Uri> picked = data.getParcelableArrayListExtra("extra_result_selection");
            String path = PhotoPickUtils.getPath(this, picked.get(0));
            if (path != null) {
                feedbackPresenter.sendImage(path);
            }
        }
    }

    private void addAtBottom(FeedbackMessage message) {
        adapter.addData(message);
        // Scrolls to the new last row so that the added message is in view.
        recycler.scrollToPosition(adapter.getItemCount() - 1);
    }

    @Override
    public final void onMessageAdded(FeedbackMessage message) {
        addAtBottom(message);
    }

    @Override
    public final void onMessageReceived(FeedbackMessage message) {
        addAtBottom(message);
    }

    @Override
    public final void onSendSuccess(FeedbackMessage message) {
        // Adds no row; it only redraws every row so that rows bound to the message show it as it
        // now is.
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void onSendFailed(FeedbackMessage message) {
        // The message is not taken out of the list; the only feedback is the toast.
        ToastUtils.show(getString(R.string.service_error_tip), Toast.LENGTH_SHORT);
    }

    @Override
    public final void onHistoryLoaded(List<FeedbackMessage> messages) {
        // Read before the insert, because an empty adapter means this is the first page.
        boolean first = adapter.getItemCount() == 0;
        // The page comes oldest first and goes above the messages shown.
        adapter.getData().addAll(0, messages);
        adapter.notifyDataSetChanged();
        if (first) {
            // On the first page, the list jumps to the newest message at the bottom.
            recycler.scrollToPosition(adapter.getItemCount() - 1);
        } else {
            // On an older page, the row that was on top before the insert now sits at index
            // messages.size(), and putting it back at the top keeps the user's place. Example: 20
            // rows shown and 20 older ones arrive, so former row 0 is now row 20 and is scrolled
            // to the top.
            layoutManager.scrollToPositionWithOffset(messages.size(), 0);
        }
        loadingHistory = false;
    }
}
