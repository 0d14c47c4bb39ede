/*
 * Offers moderation actions on one user in a live room: muting, blocking, kicking and toggling
 * manager status. Labels and visible rows are chosen from muteState, managerState and roleType.
 * showDialog must run first, because initView reads those fields and builds the ApiClient from the
 * stored context. Manager changes are sent at once as request 6052. The other actions first open a
 * NotifyDialog and hand the action code to ConfirmActionClickListener. A success for tag 6018 or
 * 6052, and any error, closes the dialog and calls OnCloseCallback.onClose.
 */
package com.lordenia.liveabroad.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;

import com.bingoshow.msapp.R;
import com.lordenia.liveabroad.net.ApiClient;
import com.lordenia.liveabroad.callback.OkGoCallback;
import com.lordenia.liveabroad.utils.MessageUtil;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class SetUserDialog extends BaseDialogFragment implements View.OnClickListener, OkGoCallback {
    @BindView(R.id.ll_jinyan)
    LinearLayout ll_jinyan;
    @BindView(R.id.iv_jinyan)
    ImageView iv_jinyan;
    @BindView(R.id.ll_pull_black)
    LinearLayout ll_pull_black;
    @BindView(R.id.ll_set_manager)
    LinearLayout ll_set_manager;
    @BindView(R.id.ll_kick_people)
    LinearLayout ll_kick_people;
    @BindView(R.id.tv_cancle)
    TextView tv_cancle;
    @BindView(R.id.tv_jinyan)
    TextView tv_jinyan;
    @BindView(R.id.tv_pull_black)
    TextView tv_pull_black;
    @BindView(R.id.tv_setmanager)
    TextView tv_setmanager;

    int targetUserId;

    /**
     * Turned into lvbGroupType for manager requests: true gives 1, false gives 0.
     */
    boolean groupFlag;

    int sourceType;
    /**
     * A value of 1 switches both the jinyan and pull-black rows to their undo labels and makes
     * both of them send action 4.
     */
    private int muteState;

    private int roleType;
    /**
     * A value of 1 gives the cancel label and action 2; any other value gives the set label and
     * action 1.
     */
    private int managerState;

    Context context;

    ApiClient requestSender;

    @Override
    protected void initData() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_set_user;
    }

    @Override
    protected int getAnimStyle() {
        return R.style.arena_result_dialog_anim;
    }

    @Override
    protected int getGravity() {
        return 0;
    }

    @Override
    protected final void initView() {
        if (muteState == 1) {
            tv_jinyan.setText(getString(R.string.can_speak));
            tv_pull_black.setText(getString(R.string.no_pull_black));
        } else {
            tv_jinyan.setText(getString(R.string.no_speaking));
            tv_pull_black.setText(getString(R.string.pull_black));
        }
        if (managerState == 1) {
            tv_setmanager.setText(getString(R.string.cancle_managers));
        } else {
            tv_setmanager.setText(getString(R.string.set_managers));
        }

        // Needs the context stored by showDialog.
        requestSender = new ApiClient(context, this);
        ll_jinyan.setOnClickListener(this);
        ll_pull_black.setOnClickListener(this);
        ll_set_manager.setOnClickListener(this);
        ll_kick_people.setOnClickListener(this);
        tv_cancle.setOnClickListener(this);
        // only role 99 may also set managers
        switch (roleType) {
            // Roles not listed in this switch leave each row's visibility as the layout defines
            // it.
            case 0:
            case 1:
            case 2:
            case 3:
            case 100:
                ll_jinyan.setVisibility(View.VISIBLE);
                ll_kick_people.setVisibility(View.VISIBLE);
                ll_pull_black.setVisibility(View.VISIBLE);
                break;
            case 99:
                ll_jinyan.setVisibility(View.VISIBLE);
                ll_kick_people.setVisibility(View.VISIBLE);
                ll_pull_black.setVisibility(View.VISIBLE);
                ll_set_manager.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    private OnCloseCallback callback = null;

    @Override
    public void onClick(View v) {
        // The action codes are: jinyan 1, pull black 2, kick 3, and 4 for either undo when
        // muteState is 1. For example, with muteState 0, tapping pull black confirms action 2.
        int action = 0;
        switch (v.getId()) {
            case R.id.ll_jinyan:
                action = muteState == 1 ? 4 : 1;
                confirmAction(action);
                break;
            case R.id.ll_kick_people:
                confirmAction(3);
                break;
            case R.id.ll_pull_black:
                action = muteState == 1 ? 4 : 2;
                confirmAction(action);
                break;
            case R.id.ll_set_manager:
                int userId = targetUserId;
                action = managerState == 1 ? 2 : 1;
                // For example, groupFlag true with managerState 1 sends action 2 with lvbGroupType
                // 1.
                int lvbGroupType = groupFlag ? 1 : 0;
                try {
                    JSONObject json = new JSONObject();
                    json.put("userId", userId);
                    json.put("action", action);
                    json.put("lvbGroupType", lvbGroupType);
                    // Unlike the other actions, this one is sent without a confirmation step.
                    requestSender.send(6052, json, true, this);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tv_cancle:
                dismiss();
                break;
        }
    }

    public void showDialog(FragmentManager fm, Context context, String tag, int roleType, int muteState, int userId, boolean groupFlag, int sourceType,
                           int managerState, OnCloseCallback callback) {
        this.targetUserId = userId;
        this.groupFlag = groupFlag;
        this.muteState = muteState;
        this.roleType = roleType;
        this.managerState = managerState;
        this.context = context;
        this.sourceType = sourceType;
        this.callback = callback;
        show(fm, tag);
    }

    /**
     * Opens a NotifyDialog with an empty title and the sure_do message. The cancel button is given
     * NoopClickListener and the ok button ConfirmActionClickListener, which carries the action
     * code; no request is sent here.
     */
    private void confirmAction(int action) {
        new NotifyDialog().showWithListeners("", getString(R.string.sure_do),
                getString(R.string.cancel), getString(R.string.ok), getChildFragmentManager(),
                new NoopClickListener(this),
                new ConfirmActionClickListener(this, action));
    }

    @Override
    public void okGoSuccess(JSONObject result, Call call, Response response, int tag, Object flag) {
        // Tag 6018 is handled together with 6052, though this class sends only 6052 itself.
        switch (tag) {
            case 6018:
            case 6052:
                Toast.makeText(context, R.string.opera_success, Toast.LENGTH_SHORT).show();
                dismiss();
                // The callback from showDialog is called with no null check, so showDialog has to
                // be given a non-null one.
                callback.onClose();
                break;
        }
    }

    @Override
    public void okGoError(int errorCode, String errorMsg, int tag) {
        MessageUtil.showMessage(context, errorMsg);
        dismiss();
        callback.onClose();
    }
}
