/*
 * Checks ApiClient against a local AppServer started on a free port. Each test points
 * ApiConstants.baseUrl and the msapp.server property at that server. send() fires one command with
 * a Reply callback and drains the main looper until the callback runs or 10 s pass. Command 1000
 * returns the config; its Reply saves that config into AppStatus, which gives the key that later
 * commands are checked against, while unknown commands and a key the server no longer holds must
 * reach okGoError.
 */
package com.lordenia.liveabroad.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;


import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.callback.OkGoCallback;
import com.lordenia.liveabroad.common.ApiConstants;
import com.lordenia.liveabroad.entity.ConfigCustom;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import appserver.AppServer;
import okhttp3.Call;
import okhttp3.Response;

/** A request framed, signed and encrypted by ApiClient reaches the server replacement and its reply comes back. */
@RunWith(RobolectricTestRunner.class)
public class ApiClientServerTest {

    private AppServer server;
    private Activity activity;

    /** Records the one reply a request gets. */
    static final class Reply implements OkGoCallback {
        JSONObject data;
        int errorCode;
        boolean done;
        /**
         * When true, okGoSuccess stores the reply as the app config, so later requests pick up its
         * key id and encryption key.
         */
        boolean saveConfig;

        @Override
        public void okGoSuccess(JSONObject data, Call call, Response response, int cmd, Object extra) {
            this.data = data;
            if (saveConfig) {
                AppStatus.getConfig().saveConfig(new ConfigCustom(data));
            }
            // done is set last, after data and any saved config.
            done = true;
        }

        @Override
        public void okGoError(int code, String msg, int cmd) {
            errorCode = code;
            done = true;
        }
    }

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the socket take any free port. url() reports the one chosen.
        server = AppServer.start(0);
        System.setProperty("msapp.server", server.url());
        ApiConstants.baseUrl = server.url() + "/api/init";
        // ApiClient's loading dialog needs an Activity.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stopServer() {
        server.stop();
        // Cleared so later tests in the process do not reach this stopped server.
        System.clearProperty("msapp.server");
    }

    private Reply send(int cmd, boolean saveConfig) throws InterruptedException {
        Reply reply = new Reply();
        reply.saveConfig = saveConfig;
        new ApiClient(activity, reply).send(cmd, null, false, "test");
        long end = System.currentTimeMillis() + 10000;
        while (!reply.done && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // A reply that never comes fails with the command number in the message.
        assertTrue("no reply to " + cmd, reply.done);
        return reply;
    }

    @Test
    public void configIsStoredAndItsKeyEncryptsTheNextCommand() throws Exception {
        Reply config = send(1000, true);
        assertNotNull(config.data);
        String keyId = config.data.getJSONObject("key").getString("id");
        assertEquals(keyId, AppStatus.getConfig().getId());
        // The key the app stored must be the same entry the server holds under that id.
        assertEquals(server.state().keys.get(keyId), AppStatus.getConfig().getEncryptKey());

        // Changed on the server after the config load, so a matching 1008 reply must come from
        // live server state.
        server.state().config.put("versionName", "9.9.9");
        Reply version = send(1008, false);
        assertEquals("9.9.9", version.data.getString("versionName"));
    }

    @Test
    public void unknownCommandAndWrongKeyReachOkGoError() throws Exception {
        // The config with its key has to be loaded before any other command can be sent.
        send(1000, true);
        // 4242 has no handler on the server.
        assertEquals(AppServer.ERR_COMMAND, send(4242, false).errorCode);

        // The server no longer knows the value the app encrypts with: the frame it decrypts is refused.
        server.state().keys.put(AppStatus.getConfig().getId(), "another-key");
        int code = send(1008, false).errorCode;
        // Either the frame or the signature check may reject it first, so both codes pass.
        assertTrue("refused with " + code, code == AppServer.ERR_FRAME || code == AppServer.ERR_SIGN);
    }
}
