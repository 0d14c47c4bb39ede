/*
 * Gets a JSON request object from h, logs it at level 2, and adds the tracker's f() value under
 * key TD when d.b returns false for it. It then calls h.e_3.b(). A static h call with false always
 * closes the run.
 */
package com.umeng.message;

import com.umeng.message.b.d;

import org.json.JSONObject;

/**
 * 设备注册请求线程
 */
final class RegisterRequestTask implements Runnable {
    private h tracker;

    RegisterRequestTask(h tracker) {
        this.tracker = tracker;
    }

    @Override
    public final void run() {
        try {
            JSONObject request = h.access$10900(this.tracker);
            com.umeng.commonsdk.UMLog logger = com.umeng.commonsdk.a_2.a;
            String[] messages = new String[]{"trackRegister-->request:" + request.toString()};
            String tag = h.a;
            com.umeng.commonsdk.UMLog.a(tag, 2, messages);
            String sign = this.tracker.f();
            if (!d.b(sign)) {
                logger = com.umeng.commonsdk.a_2.a;
                messages = new String[]{"TestDevice sign =" + sign};
                tag = h.a;
                com.umeng.commonsdk.UMLog.a(tag, 2, messages);
                request.put("TD", sign);
            }

            h.e_3.b();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs after success or failure alike, so the false call happens on every path.
            h.access$10700(false);
        }

    }
}
