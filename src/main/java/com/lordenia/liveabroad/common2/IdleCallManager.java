/*
 * Runs the automatic-call loop after idle time. scheduleCall starts an IdleTimer, whose finish
 * sends request 6062 with this object as the callback. A reply with an anchor posts an
 * AutoCallEvent, while an empty reply or an error schedules again. Each refusal raises refuseCount
 * and switches to the refuse interval, and once refuseCount reaches the configured limit, no
 * further timer or request is made. Users with verify status 1 are left out entirely.
 */
package com.lordenia.liveabroad.common2;

import android.content.Context;
import android.os.CountDownTimer;

import com.alibaba.fastjson.JSON;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.entity.AutoAnchor;
import com.lordenia.liveabroad.entityBus.AutoCallEvent;
import com.lordenia.liveabroad.net.ApiClient;
import com.lordenia.liveabroad.callback.OkGoCallback;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 空闲接通时长控制器
 *
 */
public class IdleCallManager implements OkGoCallback {

    long idleMillis;
    private long refuseMillis;
    int refuseCount;
    ApiClient requester;
    private CountDownTimer idleTimer;
    private boolean refused = false;

    /** @param context activity */
    public IdleCallManager( Context context ) {
        // Config values are minutes, multiplied in int before widening to long: 2 gives 120000 ms,
        // and above 35791 minutes the product overflows.
        idleMillis = AppStatus.getInstance().getConfig().getLeisureEjectTime() * 60 * 1000;
        refuseMillis = AppStatus.getInstance().getConfig().getRefuseEjectTime() * 60 * 1000;
        String format = String.format( "空闲：%d,拒绝后：%d,拒绝次数：%d", idleMillis, refuseMillis, AppStatus.getInstance().getConfig().getRefuseEjectTimes() );
        requester = new ApiClient( context );
    }

    /** 接通失败,继续呼叫 */
    public final void scheduleCall() {
        if ( AppStatus.getInstance().getUserSession().getVerifyStatus() == 1 ) {
            return;
        }
        // 没有超过拒绝次数
        if ( refuseCount < AppStatus.getInstance().getConfig().getRefuseEjectTimes() ) {
            // The first wait uses idleMillis; after any refusal, every later wait uses
            // refuseMillis.
            idleTimer = new IdleTimer( this, refused ? refuseMillis : idleMillis, 1000 );
            idleTimer.start();
        } else {
            String message = "拒绝超过" + refuseCount + "次，不再呼叫";
        }
    }

    /** 挂断重新拨打,减少拨打时间 */
    public final void onRefused() {
        refused = true;
        // With a limit of 3, the third refusal makes refuseCount 3, and scheduleCall then starts
        // no timer.
        refuseCount++;
        scheduleCall();
    }

    public final void cancelTimer() {
        if ( AppStatus.getInstance().getUserSession().getVerifyStatus() == 1 ) {
            return;
        }
        if ( idleTimer != null ) {
            idleTimer.cancel();
        }
    }

    public final void release() {
        if ( idleTimer != null ) {
            idleTimer.cancel();
        }
        if ( requester != null ) {
            requester.release();
        }
    }

    @Override
    public void okGoSuccess( JSONObject jsRet, Call call, Response response, int method_sel, Object obj ) {
        AutoAnchor autoAnchor = null;
        String authorJson = jsRet.optString( "authorJson" );

        autoAnchor = JSON.parseObject( authorJson, AutoAnchor.class );
        // 重新设置时间
        if ( ( autoAnchor == null ) || ( autoAnchor.getAuthorId() == 0 ) ) {
            scheduleCall();
        } else {
            String message = "获取到空闲主播" + autoAnchor.toString();

            AutoCallEvent autoCallEvent = new AutoCallEvent( this, autoAnchor );
            EventBus.getDefault().post( autoCallEvent );
        }
    }

    @Override
    public void okGoError( int errorCode, String error_msg, int method_sel ) {
        // Error -100 sets refuseCount to the limit, so no timer is scheduled now or later.
        if ( errorCode == -100 ) {// 不让再呼叫
            refuseCount = AppStatus.getInstance().getConfig().getRefuseEjectTimes();
        } else {
            scheduleCall();
        }
    }
}
