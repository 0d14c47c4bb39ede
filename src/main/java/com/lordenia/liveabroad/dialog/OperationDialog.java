/*
 * Shows a promotional popup built from a FloatingPush: an image, a button label and a countdown,
 * then acts on a button tap according to the push type. newInstance puts the push in the
 * arguments, and initData reads it back, fills the views and starts a timer sized from the push's
 * close time. onViewClicked routes taps, and onDismiss cancels the timer that initData stored in a
 * shared field.
 */
package com.lordenia.liveabroad.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.activity.PersonHomeActivity;
import com.lordenia.liveabroad.entity.ChatListItem;
import com.lordenia.liveabroad.faceunity.ui.seekbar.internal.utils.FileSizeUtils;
import com.lordenia.liveabroad.umeng.entity.FloatingPush;
import com.lordenia.liveabroad.utils.ImageLoader;

import java.util.ArrayList;

public class OperationDialog extends BaseDialogFragment {
    @BindView(R.id.rootLayout)
    FrameLayout rootLayout;
    @BindView(R.id.ivImage)
    ImageView ivImage;
    @BindView(R.id.button)
    Button button;
    @BindView(R.id.close)
    ImageView close;
    @BindView(R.id.tvTime)
    TextView tvTime;
    /**
     * Set by initData from the arguments; onViewClicked reads its type and param id when the
     * button is tapped.
     */
    private FloatingPush floatingPush;
    /**
     * Null until initData builds it, and null again after onDismiss cancels it.
     */
    private CountDownTimer countDownTimer;

    /**
     * The push is stored in the arguments under "data" so it survives fragment recreation.
     * initData reads the same key.
     */
    public static OperationDialog newInstance(FloatingPush floatingPush) {
        Bundle args = new Bundle();
        args.putSerializable("data", floatingPush);
        OperationDialog fragment = new OperationDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected final void initData() {
        // Missing arguments or a missing push both close the dialog before any view is touched, so
        // no timer is created in those cases.
        if (getArguments() == null) {
            dismiss();
            return;
        }
        floatingPush = (FloatingPush) getArguments().getSerializable("data");
        if (floatingPush == null) {
            dismiss();
            return;
        }
        // The label and the timer both come from getCloseTime in seconds: a close time of 5 shows
        // "5 S" and gives a 5000 ms timer ticking every 1000 ms.
        tvTime.setText(String.format("%d S", floatingPush.getCloseTime()));
        countDownTimer = new OperationDialogCountDownTimer(this, floatingPush.getCloseTime() * 1000, 1000);
        ImageLoader.load(getActivity(), floatingPush.getPopupImg(), ivImage);
        button.setText(floatingPush.getButtonText());
        countDownTimer.start();
    }

    @Override
    protected final void initView() {

    }

    @Override
    protected final int getLayoutId() {
        return R.layout.dialog_operation;
    }

    @Override
    protected final int getAnimStyle() {
        return R.style.arena_result_dialog_anim;
    }

    @Override
    protected final int getThemeStyle() {
        return 0;
    }


    @OnClick({R.id.button, R.id.close, R.id.rootLayout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.button:
                Bundle bundle = new Bundle();
                // Types 1 and 2 and any unknown type only close the dialog. Type 3 starts
                // PersonHomeActivity with the param id under "id", and type 4 hands a room list to
                // startRoom. Every branch reaches the dismiss below.
                switch (floatingPush.getType()) {
                    case 2:
                    case 1:
                        break;
                    case 3:
                        bundle.putInt("id", floatingPush.getParamId());
                        Intent intent = new Intent(getActivity(), PersonHomeActivity.class);
                        intent.putExtras(bundle);
                        // getActivity returns null once the fragment is detached; the check skips
                        // the launch then, and the dialog is still dismissed.
                        if (getActivity() != null) getActivity().startActivity(intent);
                        break;
                    case 4:
                        // Builds a one-element list from the param id and popup image, with
                        // position, page and type all set to 0, so index 0 points at that single
                        // entry.
                        ChatListItem chatListItem = new ChatListItem(floatingPush.getParamId(), floatingPush.getPopupImg());
                        ArrayList<ChatListItem> chatListItems = new ArrayList<>();
                        chatListItems.add(chatListItem);
                        bundle.putInt("position", 0);
                        bundle.putInt("page", 0);
                        bundle.putInt("type", 0);
                        bundle.putSerializable("idList", chatListItems);
                        FileSizeUtils.startRoom(getActivity(), bundle);
                        break;
                    default:
                        break;
                }
                dismiss();
                break;
            case R.id.close:
                dismiss();
                break;
            // Taps on the root layout that no child handles close the dialog the same way as the
            // close icon.
            case R.id.rootLayout:
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Stops the timer so it cannot tick on a closed dialog. The null check covers a dismiss
        // from initData before the timer was created.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDismiss(dialog);
    }
}
