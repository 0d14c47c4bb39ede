/*
 * Presenter for live-room PK. It sends the PK requests, holds version, match id and rule values
 * set through its setters, stores rule and version in preferences, and runs at most one countdown
 * timer at a time. loadPkInfo uses this presenter as its callback and passes the parsed maltList
 * to onLinkableAnchors; every other request gets its own callback object, and a successful
 * queryArena starts the arena countdown. The malt and arena countdowns share the same timer state,
 * which stopCountdown tears down; detachView calls stopCountdown before detaching.
 */
package com.lordenia.liveabroad.presenter;

import android.content.Context;
import android.os.CountDownTimer;

import com.alibaba.fastjson.JSON;
import com.lordenia.liveabroad.base.BasePresenter;
import com.lordenia.liveabroad.mvp.view.PkCallback;
import com.lordenia.liveabroad.callback.OkGoCallback;
import com.lordenia.liveabroad.entity.LinkableAnchor;
import com.lordenia.liveabroad.utils.PreferenceUtils;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播间pk
 */

public class PkPresenter extends BasePresenter<PkCallback> implements OkGoCallback{

    /**
     * The timer fields start out empty, so no countdown runs until startMaltCountdown or
     * startArenaCountdown is called.
     */
    public PkPresenter(PkCallback pkCallback, Context context) {
        super(pkCallback, context);
    }

    /**
     * pk版本
     */
    private int version;
    /**
     * pk id
     */
    private String matchId;

    /**
     * pk规则
     */
    private String rule;

    /**
     * These accessors only hold values; none of the PK requests in this class reads or writes
     * them.
     */
    public final String getRule() {
        return rule;
    }

    public final void setRule(String rule) {
        this.rule = rule;
    }

    public final String getMatchId() {
        return matchId;
    }

    public final void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public final int getVersion() {
        return version;
    }

    public final void setVersion(int version) {
        this.version = version;
    }

    /**
     * Request 6021 is sent with no body and false as its third flag. Its response arrives in
     * okGoSuccess, the only request this class handles itself.
     */
    public final void loadPkInfo(){
        dataManager.send(6021,null,false,this);
    }

    /**
     * 查询pk信息
     *
     * @param maltId pk ID
     */
    public final void queryMalt(String maltId){
        JSONObject json = new JSONObject();
        try {
            json.put("maltId",maltId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Handled by PkMaltCallback, which ignores success and shows errors.
        dataManager.send(6024, json, true, new PkMaltCallback(this));
    }

    /**
     * 查询pk信息
     */
    public final void queryArena(String arenaId){
        JSONObject json = new JSONObject();
        try {
            json.put("arenaId", arenaId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // PkArenaCallback starts the arena countdown with this arenaId once the request succeeds.
        dataManager.send(6033, json, true,new PkArenaCallback(this, arenaId));
    }


    /**
     * 参与pk
     *
     * @param maltId pk ID
     */
    public final void joinMalt(String maltId, int option){
        JSONObject json = new JSONObject();
        try {
            json.put("maltId", maltId);
            json.put("type",1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // PkStopCallback stops the countdown whether the join succeeds or fails.
        dataManager.send(6025, json, true, new PkStopCallback(this));
    }

    /**
     * 参与pk
     *
     * @param arenaId pk ID
     */
    public final void joinArena(String arenaId, int option){
        JSONObject json = new JSONObject();
        try {
            json.put("arenaId", arenaId);
            json.put("type", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Unlike joinMalt, this passes an ActionCallback rather than a PkStopCallback.
        dataManager.send(6034, json, true, new ActionCallback(this));
    }

    /**
     * 请求PK数据版本号
     */
    public final void loadPkVersion(){
        JSONObject json = new JSONObject();
        try {
            // Sends the locally saved version, or -1 when none has been saved.
            json.put("maltVersion", readLocalVersion());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        dataManager.send(6030, json, false,new MaltNoticeCallback(this));
    }

    // 辅助方法：读取本地pk版本号
    final int readLocalVersion() {
        // Reads the key that saveVersion writes, with -1 as the default when the key is absent.
        return PreferenceUtils.get(context, "pk_version", -1);
    }

    /**
     * 开始pk倒计时
     * @param maltId pk Id
     */
    public final void startMaltCountdown(String maltId, final int userId) {
        // Builds, stores and starts a timer ticking every 10 000 ms only when none is running; a call
        // while one runs keeps the running timer.
        if (!timerRunning) {
            countDownTimer = new PkCountdownTimer(this, System.currentTimeMillis(), 10 * 1000, maltId, userId);
            timerRunning = true;
            countDownTimer.start();
        }
    }

    /**
     * 开始pk倒计时
     * @param arenaId pk Id
     */
    public final void startArenaCountdown(String arenaId, final int userId) {
        if (!timerRunning) {
            // Shares timerRunning and countDownTimer with startMaltCountdown, so a running malt
            // timer also blocks an arena timer, and the other way round.
            countDownTimer = new PkCountdownRefreshTimer(this, System.currentTimeMillis(), 10 * 1000, arenaId, userId);
            timerRunning = true;
            countDownTimer.start();
        }
    }

    //------------------------------------倒计时------------------------------------//
    private boolean timerRunning = false;
    /**
     * Holds the single active timer of either kind; it is null when none was started and after
     * stopCountdown.
     */
    private CountDownTimer countDownTimer;


    // 辅助方法：停止倒计时
    public final void stopCountdown() {
        // cancel is called only while the flag is set; the fields are reset in every case so the
        // next start builds a fresh timer.
        if (countDownTimer != null) {
            if (timerRunning)
                countDownTimer.cancel();
        }

        countDownTimer = null;
        timerRunning = false;
    }

    @Override
    public final void detachView() {
        // Cancels any running timer before the view is detached.
        stopCountdown();
        super.detachView();
    }

    // 保存pk规则
    static void saveRule(PkPresenter presenter, String rule) {
        // Rule and version are saved under the keys pk_rule and pk_version, which readLocalRule
        // and readLocalVersion read back.
        PreferenceUtils.put(presenter.context, "pk_rule", rule);
    }

    // 保存pk版本号
    static void saveVersion(PkPresenter presenter, int version) {
        PreferenceUtils.put(presenter.context, "pk_version", version);
    }

    // 读取本地pk规则
    static String readLocalRule(PkPresenter presenter) {
        // Returns an empty string when no rule has been saved.
        return PreferenceUtils.get(presenter.context, "pk_rule", "");
    }

    // 请求pk数据（maltId）
    static void loadMaltLiveData(PkPresenter presenter, String maltId, int anchorId) {
        JSONObject json = new JSONObject();
        try {
            json.put("maltId", maltId);
            json.put("anchorId", anchorId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Malt data goes to PkLiveDataCallback2, while arena data in loadArenaLiveData goes to
        // PkLiveDataCallback.
        presenter.dataManager.send(6036, json, false, new PkLiveDataCallback2(presenter));
    }

    // 请求pk数据（arenaId）
    static void loadArenaLiveData(PkPresenter presenter, String arenaId, int anchorId) {
        JSONObject json = new JSONObject();
        try {
            json.put("arenaId", arenaId);
            json.put("anchorId", anchorId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Arena data goes to PkLiveDataCallback, which passes the parsed PkLiveData to onPkData.
        presenter.dataManager.send(6037, json, false, new PkLiveDataCallback(presenter));
    }



    //请求PK列表 matchList
    @Override
    public void okGoSuccess(JSONObject result, Call call, Response response, int type, Object parameter) {
        // Only the maltList key of the response is parsed, as a list of LinkableAnchor.
        List<LinkableAnchor> matchList = JSON.parseArray(result
                .optString("maltList"), LinkableAnchor.class);
        if (view != null){
            view.onLinkableAnchors(matchList);
        }
    }

    @Override
    public void okGoError(int type, String message, int code) {
        showError(message);
    }


}
