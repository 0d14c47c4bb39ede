/*
 * Listens to one IM group and turns its custom messages into match popups for users and anchors.
 * The constructor and joinMatchGroup ask to join the session's group when the match switch is on
 * and versionVerify is not 1. JoinGroupCallback then sets inGroup, which quitMatchGroup requires.
 * onGroupMessage decodes each custom element as JSON and dispatches on group_custom_type: 101 may
 * show the user dialog, 102 shows the anchor dialog to listed anchors, and 103 broadcasts a member
 * count. Popups share a cooldown: startCooldown records a time, and canShowPopup refuses popups
 * until the session's freeze time has passed.
 */
package com.lordenia.liveabroad.common2;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.dialog.FateMatchAnchorDialog;
import com.lordenia.liveabroad.dialog.FateMatchUserDialog;
import com.lordenia.liveabroad.entity.FateMatchMessage;
import com.lordenia.liveabroad.entityBus.FateMatchMember;
import com.lordenia.liveabroad.faceunity.ui.seekbar.internal.utils.FileSizeUtils;
import com.lordenia.liveabroad.net.ApiClient;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMMessage;

import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * description 缘分匹配
 */

public final class FateMatchManager {
    private ApiClient dialogHelper;
    private AppCompatActivity activity;
    /**
     * Package-visible so JoinGroupCallback can set it after a successful join; quitMatchGroup only
     * acts while it is true.
     */
    boolean inGroup = false;

    /**
     * Counts misses since the last shown user popup; each miss raises the next chance by the
     * message's amplify value.
     */
    private int popupCount = 0;
    private boolean cooling = false;
    /**
     * Epoch milliseconds passed to startCooldown; 0 together with cooling false means no cooldown
     * is active.
     */
    private long lastPopupTime = 0;

    public FateMatchManager(AppCompatActivity activity) {
        this.activity = activity;
        dialogHelper = new ApiClient(this.activity, null);
        if (AppStatus.getInstance().getUserSession().isFateMatchSwitch() && AppStatus.getInstance().getConfig().getVersionVerify() != 1) {
            joinMatchGroup();
        }
    }

    public final void joinMatchGroup() {
        // Same gate as the constructor, so a later call does nothing while the switch is off or
        // versionVerify is 1.
        if (AppStatus.getInstance().getUserSession().isFateMatchSwitch() && AppStatus.getInstance().getConfig().getVersionVerify() != 1) {
            TIMGroupManager.getInstance().applyJoinGroup(AppStatus.getInstance().getUserSession().getGroupId(), "No Reason", new JoinGroupCallback(FateMatchManager.this));
        }
    }

    public final void quitMatchGroup() {
        if (inGroup) {
            String groupId = AppStatus.getInstance().getUserSession().getGroupId();
            TIMGroupManager.getInstance().quitGroup(groupId, new QuitGroupCallback(FateMatchManager.this));
        }
    }

    /**
     * The timestamp must be in milliseconds, because canShowPopup subtracts it from
     * System.currentTimeMillis().
     */
    public final void startCooldown(long timestamp) {
        lastPopupTime = timestamp;
        cooling = true;
    }

    public final void onGroupMessage(TIMMessage message) {
        if (!AppStatus.getInstance().getUserSession().isFateMatchSwitch()) return;
        // Only group messages whose peer is the session's own match group are handled; all others
        // are ignored.
        if (message.getConversation().getType() != TIMConversationType.Group) return;
        if (!message.getConversation().getPeer().equals(AppStatus.getInstance().getUserSession().getGroupId()))
            return;
        for (int i = 0; i < message.getElementCount(); i++) {
            if (message.getElement(i).getType() == TIMElemType.Custom) {
//自定义元素
                TIMCustomElem tm_msg = (TIMCustomElem) message.getElement(i);
                // The payload bytes are decoded with the platform default charset before JSON
                // parsing.
                String data = new String(tm_msg.getData());
                try {
                    JSONObject j = new JSONObject(data);

                    JSONObject param = j.optJSONObject("param");
                    int groupCustomType = j.optInt("group_custom_type");

                    if (param != null) {
                        FateMatchMessage msg = JSON.parseObject(param.toString(), FateMatchMessage.class);
                        boolean language = false;
                        switch (groupCustomType) {
                            case 101:
                                if (isInCall()) break;

                                // When logLevel is 2 or 3, only lang 1 messages match; otherwise
                                // only lang 0 messages match.
                                language = AppStatus.logLevel == 2 || AppStatus.logLevel == 3 ? msg.getLang() == 1 : msg.getLang() == 0;
                                if (!language) break;//不匹配语言
                                // Skipped only when minGold exceeds both gold and beans, so
                                // enough of either one passes.
                                if (msg.getMinGold() > AppStatus.getInstance().getUserSession().getGold() && msg.getMinGold() > AppStatus.getInstance().getUserSession().getBeans())
                                    break;//金币不足
                                if (canShowPopup()) {
                                    // The chance grows with misses: prob 20, amplify 10 and
                                    // popupCount 3 give 50.
                                    int probability = (msg.getProb() + msg.getAmplify() * popupCount);

                                    // nextInt(100) yields 0 to 99, so a value of 50 shows on 51 of
                                    // the 100 outcomes, and any value of 99 or more always shows.
                                    boolean show = probability >= new Random().nextInt(100);

                                    if (show) {
                                        // The counter resets even when a dialog with the same tag
                                        // is already open and no new one is shown.
                                        popupCount = 0;
                                        if (!isDialogShowing("fatematchuser")) {
                                            FateMatchUserDialog.newInstance(msg).show(currentActivity().getSupportFragmentManager(), "fatematchuser");
                                        }

                                    } else {
                                        popupCount++;
                                    }
                                }
                                break;
                            case 102:
                                if (isInCall()) break;

                                showAnchorMatch(msg);
                                break;
                            case 103:
                                // num is read from the raw param object, not from the parsed
                                // FateMatchMessage, and is posted only while one of the two named
                                // activities exists.
                                int num = param.optInt("num");
                                if (AppStatus.findActivity("MainPengActivity") != null || AppStatus.findActivity("AnchorPengActivity") != null) {
                                    EventBus.getDefault().post(new FateMatchMember(num));
                                }
                                break;
                        }
                    }
                } catch (Exception e) {
                    // 出错时放弃剩余元素
                    return;
                }
            }
        }
    }

    /**
     * The cast succeeds only when the top activity is a FragmentActivity; both dialog paths use
     * its support fragment manager.
     */
    private static FragmentActivity currentActivity() {
        return (FragmentActivity) AppStatus.getInstance().getTopActivity();
    }

    /**
     * Shows the anchor dialog only when the cooldown allows it and the current user id is in
     * anchorIds; the loop stops at the first match.
     */
    private void showAnchorMatch(FateMatchMessage msg) {
        if (canShowPopup() && msg.getAnchorIds() != null)
            for (int i = 0; i < msg.getAnchorIds().length; i++) {
                if (AppStatus.getInstance().getUserSession().getUserId() == msg.getAnchorIds()[i]) {
                    if (!isDialogShowing("fatematchanchor")) {
                        FateMatchAnchorDialog.newInstance(msg).show(currentActivity().getSupportFragmentManager(), "fatematchanchor");
                    }
                    break;
                }
            }
    }

    /**
     * 是否可以弹窗
     */
    private boolean canShowPopup() {
        // The elapsed check also runs when lastPopupTime is set while cooling is false.
        if (cooling || lastPopupTime != 0) {
            // Elapsed time is truncated to whole seconds. With a freeze time of 30, a cooldown
            // started 12 s ago gives 12 and returns false; after 31 s the state is cleared and
            // true is returned.
            int seconds = (int) ((System.currentTimeMillis() - lastPopupTime) / 1000);
            if (seconds < AppStatus.getInstance().getUserSession().getFreezeTime()) {
                // 冷却时间未到，不弹窗
                return false;
            } else {
                // Reaching the freeze time ends the cooldown, so later calls return true until
                // startCooldown runs again.
                cooling = false;
                lastPopupTime = 0;
                return true;
            }
        }
        return true;
    }

    private static boolean isInCall() {
        // Counts as busy when the call activity is open or FileSizeUtils.isInCall() is true.
        return AppStatus.findActivity("CallV2Activity") != null || FileSizeUtils.isInCall();
    }

    /**
     * Looks only at fragments already added to the top activity's support fragment manager and
     * matches them by tag.
     */
    private boolean isDialogShowing(String tag) {
        List<Fragment> fragments = currentActivity().getSupportFragmentManager().getFragments();
        if (fragments.size() > 0) {
            for (Fragment fragment : fragments) {
                if (fragment.getTag() != null && fragment.getTag().equals(tag)) {
                    return true;
                }
            }
        }

        return false;
    }
}
