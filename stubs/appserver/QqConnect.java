// Server replacement (stubs/appserver): QQ Connect's "me" query, which LoginActivity.getQQUnionId asks at
// LoginActivity.qqUnionIdUrl (a run points it at url() + PATH). GET PATH?access_token=…&unionid=1 answers,
// as QqUnionIdCallback parses it, callback( {"client_id":…,"openid":…,"unionid":…} ); for the account the
// token was issued to. The ShareSDK stand-in issues "token-<QQ user id>" to the identity a run sets; the
// open id is that user id and the union id is computed from it (unionId), the same on every query.
// Any other token answers callback( {"error":100016,"error_description":"access token check failed"} );.
package appserver;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class QqConnect {
    /** Where the query is served. */
    public static final String PATH = "/oauth2.0/me";
    /** The app id the answers name. */
    static final String CLIENT_ID = "100000001";

    private static final String TOKEN_PREFIX = "token-";

    private QqConnect() {
    }

    static void install(AppServer server) {
        server.context(PATH, QqConnect::me);
    }

    /** The union id of the QQ account of this open id. */
    public static String unionId(String openId) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(("qq-union:" + openId).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder("UID_");
            for (int i = 0; i < 14; i++) {
                sb.append(String.format("%02X", d[i]));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void me(HttpExchange ex) throws IOException {
        try {
            String token = null;
            boolean withUnionId = false;
            String query = ex.getRequestURI().getRawQuery();
            for (String pair : query == null ? new String[0] : query.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                if (key.equals("access_token")) {
                    token = value;
                } else if (key.equals("unionid")) {
                    withUnionId = value.equals("1");
                }
            }
            JSONObject answer = new JSONObject(true);
            if (token != null && token.startsWith(TOKEN_PREFIX) && token.length() > TOKEN_PREFIX.length()) {
                String openId = token.substring(TOKEN_PREFIX.length());
                answer.put("client_id", CLIENT_ID);
                answer.put("openid", openId);
                if (withUnionId) {
                    answer.put("unionid", unionId(openId));
                }
            } else {
                answer.put("error", 100016);
                answer.put("error_description", "access token check failed");
            }
            byte[] body = ("callback( " + answer.toJSONString() + " );\n").getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        } finally {
            ex.close();
        }
    }
}
