// Server replacement (stubs/appserver): command 1000 (the app's config, with a newly issued key) and 1008
// (version info with a download served by this server). The values come from ServerState.config, whose
// defaults are set here; a test changes them there.
// 1000 also carries "hanzis", the table the relay tokens of arena/PK notices are encoded with
// (LiveHostCommands; the app's HanziHolder.convertToken decodes them): hanzis[i] is the hex code point of
// the CJK character standing for the character with code i (0-127), a permutation of 128 consecutive
// ideographs of U+4E00-U+9FFF drawn from the seed config hanziSeed; encodeToken writes each character of
// a token below 128 as its table character.
package appserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class ConfigCommands {

    private ConfigCommands() {
    }

    static void register(AppServer server) {
        Map<String, Object> c = server.state().config;
        // version: versionBuild is the lowest versionCode the app may run (StartActivity's gate).
        c.put("versionVerify", 0);
        c.put("versionBuild", 0);
        c.put("chatShield", 0);
        c.put("facebook", 1);
        c.put("homePage", 1);
        c.put("payssionIsHide", 0);
        // 1 turns the anti-fraud SDK on (StartActivity).
        c.put("UserDetectionSwitch", 0);
        c.put("isHideLive", 0);
        c.put("contactUs", "");
        c.put("telUs", "");
        c.put("squarePage", 1);
        c.put("lvbPage", 1);
        // 1 hides the Peng feed's fate match and video lock (MainPengActivity).
        c.put("appMode", 0);
        // arena times, HH:mm: the hot list shows its arena entry from arenaStart to arenaEnd (MainLiveHotFragment).
        c.put("arenaStart", "00:00");
        c.put("arenaEnd", "23:59");
        c.put("visitor", 1);
        c.put("videoLvbSdkAgoraSwitch", 1);
        // bootInfo: the splash ad (type 0 none, 1 web page, 2 browser).
        c.put("bootType", 0);
        c.put("bootImgUrl", "");
        c.put("bootUrl", "");
        // systemAccount: the account system messages come from.
        c.put("systemUserId", 10);
        c.put("systemUserNick", "System");
        c.put("systemUserHeadImg", "");
        // callJsonS: idle-call popup timers; 0 times = no popup.
        c.put("leisureEjectTime", 0);
        c.put("refuseEjectTime", 0);
        c.put("refuseEjectTimes", 0);
        // rule: pushTimes is a list of PushTime objects.
        c.put("pushTimes", new JSONArray());
        c.put("closeTime", 0);
        // hanzis: the seed of the token table (new for each server).
        c.put("hanziSeed", new SecureRandom().nextLong());
        // 1008
        c.put("versionName", "1.0.1");
        c.put("versionCode", 2);
        c.put("versionContent", "");
        c.put("versionForce", 0);

        server.command(1000, ConfigCommands::config);
        server.command(1008, ConfigCommands::version);
    }

    /** 1000: the config; key{id,value} is a new key the app encrypts its next commands with. */
    static JSONObject config(ServerState s, JSONObject request) {
        String keyId = s.issueKey();
        JSONObject data = new JSONObject(true);
        JSONObject key = new JSONObject(true);
        key.put("id", keyId);
        key.put("value", s.keys.get(keyId));
        data.put("key", key);
        JSONObject url = new JSONObject(true);
        url.put("webUrl", s.config("webUrl", s.url() + "/web"));
        url.put("resUrl", s.config("resUrl", s.url() + "/files/"));
        url.put("emqUrl", s.config("emqUrl", s.url()));
        data.put("url", url);
        JSONObject version = new JSONObject(true);
        version.put("versionVerify", s.config.get("versionVerify"));
        version.put("versionBuild", s.config.get("versionBuild"));
        version.put("chatShield", s.config.get("chatShield"));
        data.put("version", version);
        for (String k : new String[]{"facebook", "homePage", "payssionIsHide", "UserDetectionSwitch", "isHideLive",
                "contactUs", "telUs", "squarePage", "lvbPage", "appMode", "arenaStart", "arenaEnd", "visitor", "videoLvbSdkAgoraSwitch"}) {
            data.put(k, s.config.get(k));
        }
        JSONObject bootInfo = new JSONObject(true);
        bootInfo.put("type", s.config.get("bootType"));
        bootInfo.put("imgUrl", s.config.get("bootImgUrl"));
        bootInfo.put("url", s.config.get("bootUrl"));
        data.put("bootInfo", bootInfo);
        JSONObject systemAccount = new JSONObject(true);
        systemAccount.put("userId", s.config.get("systemUserId"));
        systemAccount.put("userNick", s.config.get("systemUserNick"));
        systemAccount.put("userHeadImg", s.config.get("systemUserHeadImg"));
        data.put("systemAccount", systemAccount);
        JSONObject callJsonS = new JSONObject(true);
        callJsonS.put("leisureEjectTime", s.config.get("leisureEjectTime"));
        callJsonS.put("refuseEjectTime", s.config.get("refuseEjectTime"));
        callJsonS.put("refuseEjectTimes", s.config.get("refuseEjectTimes"));
        data.put("callJsonS", callJsonS);
        JSONObject rule = new JSONObject(true);
        rule.put("pushTimes", s.config.get("pushTimes"));
        rule.put("closeTime", s.config.get("closeTime"));
        data.put("rule", rule);
        data.put("hanzis", hanzis(s));
        return data;
    }

    /** The token table: entry i is the hex code point of the CJK character that stands for code i. */
    static String[] hanzis(ServerState s) {
        Random random = new Random(((Number) s.config("hanziSeed", 0L)).longValue());
        int start = 0x4E00 + random.nextInt(0x9FFF - 0x4E00 + 1 - 128);
        List<Integer> codes = new ArrayList<>();
        for (int i = 0; i < 128; i++) {
            codes.add(start + i);
        }
        Collections.shuffle(codes, random);
        String[] table = new String[128];
        for (int i = 0; i < 128; i++) {
            table[i] = Integer.toHexString(codes.get(i));
        }
        return table;
    }

    /** token as the relay notices carry it: each character below 128 written as its table character. */
    static String encodeToken(ServerState s, String token) {
        String[] table = hanzis(s);
        StringBuilder encoded = new StringBuilder(token.length());
        for (char c : token.toCharArray()) {
            encoded.append(c < table.length ? (char) Integer.parseInt(table[c], 16) : c);
        }
        return encoded.toString();
    }

    /** 1008: the newest version; versionUrl is its package, stored on this server. */
    static JSONObject version(ServerState s, JSONObject request) {
        String name = String.valueOf(s.config.get("versionName"));
        String path = "download/update-" + name + ".apk";
        s.uploads.computeIfAbsent(path, p -> updatePackage(name, s.config.get("versionCode")));
        JSONObject data = new JSONObject(true);
        data.put("versionName", name);
        data.put("versionUrl", s.fileUrl(path));
        data.put("versionContent", s.config.get("versionContent"));
        data.put("versionForce", s.config.get("versionForce"));
        return data;
    }

    /** A small zip (an APK is one) naming the version. */
    private static byte[] updatePackage(String name, Object code) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                zip.putNextEntry(new ZipEntry("version.txt"));
                zip.write(("versionName=" + name + "\nversionCode=" + code + "\n").getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
