// Server replacement (stubs/appserver): the account commands of the start and login screens. The numbers
// come from the callers: ApiClient adds the device id (_d) to 1001, 1002, 1003, 1009 and 1010, the logins
// made without a session; StartActivity sends 1002 {unionId,type} and 1003 {phone|account,token};
// UserBindPhoneActivity sends 1004 {phone} for an SMS code. The others take the next free numbers.
//   1001 phone login {phone, code}: the code 1004 sent; the first login creates the account (userType 0).
//   1002 third-party login {unionId, type, nick, headImg}: the first login creates the account (userType = type).
//   1003 login with the lasting token of key_login_data {phone | account, token}.
//   1004 SMS code {phone}: a new 6-digit code (ServerState.codes).
//   1005 bind email {type 1, account, password} (a visitor, userType 7) or change it {type 2, account,
//        password = the current one} (userType 8), with a session; answers a login.
//   1009 email login {account, password}.
//   1010 visitor login: one account per device (_d), userType 7, named in the reply's "account".
//   1011 forgot password {account}: a 6-digit code to the email.
//   1012 new password {account, code, password}: the lasting token changes, sessions end.
//   1013 identity verification (session): verifyStatus 0, under review.
//   2017 video-match switch {videoMatchSwitch 0 | 1} (session, the settings screen): kept in the profile,
//        which the next login answers.
//   2018 delete account (session).
// A login answers the user as entity/User(JSONObject) reads it: userData{...} (the profile in
// ServerState.users), auth (a new session token, the app's _a), token (the lasting token the app keeps in
// key_login_data), userImSig (a new IM sig, also handed to the relay; userTrtcSig is the same sig), isInfo
// (2 until the profile is filled in), isAuthor, isVideoAuthor, state (2 sends the app back to login),
// bindPhone (1 when a phone is bound to the account, else 0). QqConnect answers QQ's union-id query.
// A refusal is CommandException(ERR_ACCOUNT, message); a command that needs a session and has none answers
// ERR_SESSION.
package appserver;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class AccountCommands {
    /** A refused request (wrong code, password, unknown account, ...); msg says why. */
    public static final int ERR_ACCOUNT = 1;
    /** The command needs a signed-in user and the request's _a is no session. */
    public static final int ERR_SESSION = 2;

    public static final int TYPE_PHONE = 0;
    public static final int TYPE_VISITOR = 7;
    public static final int TYPE_EMAIL = 8;

    private final ImRelay relay;

    private AccountCommands(ImRelay relay) {
        this.relay = relay;
    }

    public static void install(AppServer server, ImRelay relay) {
        AccountCommands a = new AccountCommands(relay);
        server.command(1001, a::phoneLogin);
        server.command(1002, a::thirdLogin);
        server.command(1003, a::tokenLogin);
        server.command(1004, a::smsCode);
        server.command(1005, a::bindEmail);
        server.command(1009, a::emailLogin);
        server.command(1010, a::visitorLogin);
        server.command(1011, a::forgotCode);
        server.command(1012, a::resetPassword);
        server.command(1013, a::verify);
        server.command(2017, a::videoMatchSwitch);
        server.command(2018, a::deleteAccount);
        QqConnect.install(server);
    }

    /** 1001 */
    private JSONObject phoneLogin(ServerState s, JSONObject request) throws CommandException {
        String phone = required(request, "phone");
        synchronized (s.logins) {
            useCode(s, "phone:" + phone, request.getString("code"));
            Integer userId = s.logins.get("phone:" + phone);
            if (userId == null) {
                userId = create(s, TYPE_PHONE, "", "");
                s.accounts.get(userId).put("phone", phone);
                s.logins.put("phone:" + phone, userId);
            }
            return login(s, userId);
        }
    }

    /** 1002 */
    private JSONObject thirdLogin(ServerState s, JSONObject request) throws CommandException {
        String unionId = required(request, "unionId");
        int type = request.getIntValue("type");
        if (type == TYPE_PHONE || type == TYPE_VISITOR || type == TYPE_EMAIL) {
            throw new CommandException(ERR_ACCOUNT, "not a third-party login type: " + type);
        }
        String key = "union:" + type + ":" + unionId;
        synchronized (s.logins) {
            Integer userId = s.logins.get(key);
            if (userId == null) {
                userId = create(s, type, request.getString("nick"), request.getString("headImg"));
                s.accounts.get(userId).put("unionId", unionId);
                s.logins.put(key, userId);
            }
            return login(s, userId);
        }
    }

    /** 1003 */
    private JSONObject tokenLogin(ServerState s, JSONObject request) throws CommandException {
        String phone = request.getString("phone");
        String account0 = request.getString("account");
        String key = phone != null && !phone.isEmpty() ? "phone:" + phone
                : "account:" + (account0 == null ? "" : account0.trim().toLowerCase());
        synchronized (s.logins) {
            Integer userId = s.logins.get(key);
            JSONObject account = userId == null ? null : s.accounts.get(userId);
            if (account == null || !account.getString("token").equals(request.getString("token"))) {
                throw new CommandException(ERR_ACCOUNT, "the login has expired, please log in again");
            }
            return login(s, userId);
        }
    }

    /** 1004 */
    private JSONObject smsCode(ServerState s, JSONObject request) throws CommandException {
        String phone = required(request, "phone");
        if (!phone.matches("\\+?[0-9]{5,15}")) {
            throw new CommandException(ERR_ACCOUNT, "invalid phone number");
        }
        s.codes.put("phone:" + phone, newCode(s));
        return new JSONObject();
    }

    /** 1005 */
    private JSONObject bindEmail(ServerState s, JSONObject request) throws CommandException {
        int userId = session(s, request);
        String email = email(request);
        String password = required(request, "password");
        int type = request.getIntValue("type");
        synchronized (s.logins) {
            JSONObject account = s.accounts.get(userId);
            if (type == 1) {
                if (account.getIntValue("userType") != TYPE_VISITOR) {
                    throw new CommandException(ERR_ACCOUNT, "this account cannot bind an email");
                }
                checkPasswordRule(password);
            } else if (type == 2) {
                if (account.getIntValue("userType") != TYPE_EMAIL) {
                    throw new CommandException(ERR_ACCOUNT, "no email is bound to this account");
                }
                if (!hash(password).equals(account.getString("password"))) {
                    throw new CommandException(ERR_ACCOUNT, "wrong password");
                }
            } else {
                throw new CommandException(ERR_ACCOUNT, "unknown type " + type);
            }
            Integer owner = s.logins.get("account:" + email);
            if (owner != null && owner != userId) {
                throw new CommandException(ERR_ACCOUNT, "this email is already in use");
            }
            s.logins.remove("account:" + account.getString("account"));
            if (account.containsKey("device")) {
                // No longer a visitor: the device's next visitor login makes a new account.
                s.logins.remove("device:" + account.remove("device"));
            }
            account.put("account", email);
            account.put("userType", TYPE_EMAIL);
            account.put("password", hash(password));
            s.logins.put("account:" + email, userId);
            return login(s, userId);
        }
    }

    /** 1009 */
    private JSONObject emailLogin(ServerState s, JSONObject request) throws CommandException {
        String email = email(request);
        String password = required(request, "password");
        synchronized (s.logins) {
            Integer userId = s.logins.get("account:" + email);
            JSONObject account = userId == null ? null : s.accounts.get(userId);
            if (account == null || account.getIntValue("userType") != TYPE_EMAIL
                    || !hash(password).equals(account.getString("password"))) {
                throw new CommandException(ERR_ACCOUNT, "wrong email or password");
            }
            return login(s, userId);
        }
    }

    /** 1010 */
    private JSONObject visitorLogin(ServerState s, JSONObject request) throws CommandException {
        String device = request.getString("_d");
        if (device == null || device.isEmpty()) {
            throw new CommandException(ERR_ACCOUNT, "no device id");
        }
        synchronized (s.logins) {
            Integer userId = s.logins.get("device:" + device);
            if (userId == null) {
                userId = create(s, TYPE_VISITOR, "", "");
                JSONObject account = s.accounts.get(userId);
                account.put("account", "guest" + userId);
                account.put("device", device);
                s.logins.put("account:guest" + userId, userId);
                s.logins.put("device:" + device, userId);
            }
            return login(s, userId);
        }
    }

    /** 1011 */
    private JSONObject forgotCode(ServerState s, JSONObject request) throws CommandException {
        String email = email(request);
        Integer userId = s.logins.get("account:" + email);
        JSONObject account = userId == null ? null : s.accounts.get(userId);
        if (account == null || account.getIntValue("userType") != TYPE_EMAIL) {
            throw new CommandException(ERR_ACCOUNT, "no account has this email");
        }
        s.codes.put("account:" + email, newCode(s));
        return new JSONObject();
    }

    /** 1012 */
    private JSONObject resetPassword(ServerState s, JSONObject request) throws CommandException {
        String email = email(request);
        String password = required(request, "password");
        checkPasswordRule(password);
        synchronized (s.logins) {
            Integer userId = s.logins.get("account:" + email);
            JSONObject account = userId == null ? null : s.accounts.get(userId);
            if (account == null || account.getIntValue("userType") != TYPE_EMAIL) {
                throw new CommandException(ERR_ACCOUNT, "no account has this email");
            }
            useCode(s, "account:" + email, request.getString("code"));
            account.put("password", hash(password));
            account.put("token", s.randomText(32));
            s.tokens.values().removeIf(id -> id == userId.intValue());
            return new JSONObject();
        }
    }

    /** 1013 */
    private JSONObject verify(ServerState s, JSONObject request) throws CommandException {
        int userId = session(s, request);
        JSONObject profile = s.users.get(userId);
        synchronized (profile) {
            int status = profile.getIntValue("verifyStatus");
            if (status == 0) {
                throw new CommandException(ERR_ACCOUNT, "the verification is under review");
            }
            if (status == 1) {
                throw new CommandException(ERR_ACCOUNT, "the account is already verified");
            }
            profile.put("verifyStatus", 0);
        }
        JSONObject data = new JSONObject(true);
        data.put("verifyStatus", 0);
        return data;
    }

    /** 2017 */
    private JSONObject videoMatchSwitch(ServerState s, JSONObject request) throws CommandException {
        int userId = session(s, request);
        Integer value = request.getInteger("videoMatchSwitch");
        if (value == null || (value != 0 && value != 1)) {
            throw new CommandException(ERR_ACCOUNT, "videoMatchSwitch must be 0 or 1");
        }
        JSONObject profile = s.users.get(userId);
        synchronized (profile) {
            profile.put("videoMatchSwitch", value);
        }
        JSONObject data = new JSONObject(true);
        data.put("videoMatchSwitch", value);
        return data;
    }

    /** 2018 */
    private JSONObject deleteAccount(ServerState s, JSONObject request) throws CommandException {
        int userId = session(s, request);
        synchronized (s.logins) {
            s.logins.values().removeIf(id -> id == userId);
            s.tokens.values().removeIf(id -> id == userId);
            s.accounts.remove(userId);
            s.users.remove(userId);
        }
        relay.setUserSig(String.valueOf(userId), null);
        return new JSONObject();
    }

    // ---- accounts ----

    /** A new account and its profile; isInfo 2 until the sign-up steps fill the profile in. */
    private static int create(ServerState s, int userType, String nick, String headImg) {
        int userId = s.nextId.incrementAndGet();
        JSONObject account = new JSONObject(true);
        account.put("userId", userId);
        account.put("userType", userType);
        account.put("token", s.randomText(32));
        account.put("state", 0);
        s.accounts.put(userId, account);

        JSONObject profile = new JSONObject(true);
        profile.put("userId", userId);
        profile.put("nick", nick == null || nick.isEmpty() ? "user" + userId : nick);
        profile.put("headImg", headImg == null ? "" : headImg);
        profile.put("sex", 0);
        profile.put("age", 0);
        profile.put("verifyStatus", -1);
        profile.put("isVip", 2);
        profile.put("goldLevel", 0);
        profile.put("diamondLevel", 0);
        profile.put("beans", 0);
        profile.put("stars", 0);
        profile.put("version", 1);
        profile.put("gold", 0);
        profile.put("diamond", 0);
        profile.put("diamondSum", 0);
        profile.put("fansNum", 0);
        profile.put("countryType", 1);
        profile.put("nationId", 0);
        profile.put("getWay", "");
        profile.put("use", "");
        profile.put("treasureTag", "");
        profile.put("appearance", "");
        profile.put("isInfo", 2);
        profile.put("isAuthor", 0);
        profile.put("isVideoAuthor", 0);
        profile.put("videoMatchSwitch", 0);
        s.users.put(userId, profile);
        return userId;
    }

    /**
     * Signs the user in: a new session token (earlier ones of the user end) and a new IM sig, answered
     * with the user.
     */
    private JSONObject login(ServerState s, int userId) {
        JSONObject account = s.accounts.get(userId);
        JSONObject profile = s.users.get(userId);
        String auth = s.randomText(32);
        s.tokens.values().removeIf(id -> id == userId);
        s.tokens.put(auth, userId);
        String sig = s.randomText(48);
        account.put("sig", sig);
        relay.setUserSig(String.valueOf(userId), sig);

        JSONObject data = new JSONObject(true);
        synchronized (profile) {
            profile.put("lastLoginDate", System.currentTimeMillis() / 1000);
            data.put("userData", profile.clone());
            data.put("isInfo", profile.getIntValue("isInfo"));
            data.put("isAuthor", profile.getIntValue("isAuthor"));
            data.put("isVideoAuthor", profile.getIntValue("isVideoAuthor"));
            data.put("videoMatchSwitch", profile.getIntValue("videoMatchSwitch"));
        }
        data.put("auth", auth);
        data.put("token", account.getString("token"));
        data.put("userImSig", sig);
        data.put("userTrtcSig", sig);
        data.put("userSign", s.randomText(32));
        data.put("state", account.getIntValue("state"));
        data.put("bindPhone", account.containsKey("phone") ? 1 : 0);
        if (account.containsKey("account")) {
            data.put("account", account.getString("account"));
        }
        JSONObject systemParam = new JSONObject(true);
        systemParam.put("dynCommitPrice", s.config("dynCommitPrice", 0));
        systemParam.put("secretPhotoPrice", s.config("secretPhotoPrice", 0));
        data.put("systemParam", systemParam);
        return data;
    }

    /** The user of the request's session (_a). */
    private static int session(ServerState s, JSONObject request) throws CommandException {
        Integer userId = s.userIdOf(request);
        if (userId == null || !s.accounts.containsKey(userId)) {
            throw new CommandException(ERR_SESSION, "please log in again");
        }
        return userId;
    }

    private static void useCode(ServerState s, String key, String code) throws CommandException {
        String sent = s.codes.get(key);
        if (sent == null || !sent.equals(code)) {
            throw new CommandException(ERR_ACCOUNT, "wrong verification code");
        }
        s.codes.remove(key);
    }

    private static String newCode(ServerState s) {
        StringBuilder code = new StringBuilder();
        String digits = s.randomText(64).replaceAll("[^0-9]", "");
        while (code.length() < 6) {
            if (digits.isEmpty()) {
                digits = s.randomText(64).replaceAll("[^0-9]", "");
                continue;
            }
            code.append(digits.charAt(0));
            digits = digits.substring(1);
        }
        return code.toString();
    }

    private static String required(JSONObject request, String key) throws CommandException {
        String value = request.getString(key);
        if (value == null || value.trim().isEmpty()) {
            throw new CommandException(ERR_ACCOUNT, key + " is missing");
        }
        return value.trim();
    }

    private static String email(JSONObject request) throws CommandException {
        String email = required(request, "account").toLowerCase();
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new CommandException(ERR_ACCOUNT, "invalid email address");
        }
        return email;
    }

    private static void checkPasswordRule(String password) throws CommandException {
        if (password.length() < 6) {
            throw new CommandException(ERR_ACCOUNT, "the password needs at least 6 characters");
        }
    }

    private static String hash(String password) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
