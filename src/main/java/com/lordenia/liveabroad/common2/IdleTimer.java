/*
 * Countdown started by IdleCallManager with a one-second tick. When it finishes, it asks the
 * server through the manager's ApiClient, and the reply comes back to the manager's OkGo
 * callbacks.
 */
package com.lordenia.liveabroad.common2;

import android.os.CountDownTimer;

import com.lordenia.liveabroad.application.AppStatus;

/**
 * 空闲任务
 *
 */
final class IdleTimer extends CountDownTimer {

    private IdleCallManager manager;

    IdleTimer( IdleCallManager manager, long millisInFuture, long countDownInterval ) {
        // Ticks every countDownInterval ms.
        super( millisInFuture, countDownInterval );
        this.manager = manager;
    }

    @Override
    public final void onTick( long l ) {
        String message = "空闲倒计时：" + l / 1000 + "s";
    }

    @Override
    public final void onFinish() {
        String format = "空闲时长已达:" + manager.idleMillis / 1000 + "s 准备开始呼叫";
        // Checked again because refuseCount may reach the limit while the countdown runs.
        if ( manager.refuseCount >= AppStatus.getInstance().getConfig().getRefuseEjectTimes() ) {
            String message = "拒绝超过" + manager.refuseCount + "次，不再呼叫";
        } else {
            manager.requester.send( 6062, null, false, manager );
        }
    }
}
