// Server replacement (stubs/appserver): the commands of the profile, sign-up steps and the Me tab,
// answered from ServerState.users (the profile) and ServerState.accounts.
//   2000 sign-up profile {sex, nick, brief, headImage (an upload path, or the avatar the profile has), birth?,
//        nationId/provinceId/cityId?, height, hairColor, eyeColor}: stored, and the profile is complete (isInfo 1,
//        the login's isInfo).
//   2008 profile edit: only the keys sent change (headImage, nick, brief, birth, nationId, provinceId, cityId,
//        profession, income, height, appearance "tagId#tagId", smoking, drink, hairColor, eyeColor, expect);
//        answers the updated card.
//   2012 the Me tab {descVersion}: userInfo (balances, levels, isVip, verifyStatus) and, when the app's
//        descVersion is not the server's (config beansDescVersion), descInfo {version, beansDesc{getWay, use}}.
//   2014 a user's card {userId}: userInfo as entity/Userinfo(JSONObject, 1) reads it, and isWatch (1 when the
//        signed-in user follows them, ServerState.follows; else 2).
//   1006 profile tags {type}: tagList [{tagId, tagValue}] (type 2: appearance).
//   1007 bind a phone {phone, code}: the code 1004 sent; the phone becomes a login of the account.
//   1017 hot areas: hotAreaList [{areaId, areaName, areaLevel, childCount}] of config hotAreaIds.
// The profile keeps option fields as indexes into the app's arrays (user_work, user_salary, user_height,
// user_smork, user_drink, user_hair, user_eyes: their order is the protocol); the card answers their texts,
// read from the app's res/values/arrays.xml (system property msapp.res, default src/main/res). Areas are
// the server's area table below, the same ids and names as the app's assets/area.db; names are given in the
// request's language (_l: 1 English, 2 simplified, 3 traditional Chinese; others 1).
package appserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import javax.xml.parsers.DocumentBuilderFactory;

final class ProfileCommands {

    /** id|pid|level|childCount|English|simplified|traditional. */
    private static final String[] AREAS = {
            "1|0|0|7|China|中国|中國",
            "2|0|0|4|United States|美国|美國",
            "3|0|0|2|Japan|日本|日本",
            "4|0|0|2|France|法国|法國",
            "5|0|0|2|Spain|西班牙|西班牙",
            "6|0|0|0|Egypt|埃及|埃及",
            "7|0|0|0|India|印度|印度",
            "8|0|0|0|Indonesia|印度尼西亚|印度尼西亞",
            "9|0|0|0|Brazil|巴西|巴西",
            "10|0|0|0|United Kingdom|英国|英國",
            "11|0|0|0|Germany|德国|德國",
            "12|0|0|0|Saudi Arabia|沙特阿拉伯|沙烏地阿拉伯",
            "13|0|0|0|Thailand|泰国|泰國",
            "14|0|0|0|South Korea|韩国|韓國",
            "101|1|1|1|Beijing|北京市|北京市",
            "102|1|1|1|Shanghai|上海市|上海市",
            "103|1|1|3|Guangdong|广东省|廣東省",
            "104|1|1|3|Zhejiang|浙江省|浙江省",
            "105|1|1|2|Jiangsu|江苏省|江蘇省",
            "106|1|1|1|Sichuan|四川省|四川省",
            "107|1|1|1|Hubei|湖北省|湖北省",
            "201|2|1|3|California|加利福尼亚州|加利福尼亞州",
            "202|2|1|2|New York|纽约州|紐約州",
            "203|2|1|3|Texas|得克萨斯州|德克薩斯州",
            "204|2|1|2|Florida|佛罗里达州|佛羅里達州",
            "301|3|1|1|Tokyo|东京都|東京都",
            "302|3|1|1|Osaka|大阪府|大阪府",
            "401|4|1|1|Ile-de-France|法兰西岛|法蘭西島",
            "402|4|1|2|Provence-Alpes-Cote d'Azur|普罗旺斯-阿尔卑斯-蓝色海岸|普羅旺斯-阿爾卑斯-藍色海岸",
            "501|5|1|1|Madrid|马德里自治区|馬德里自治區",
            "502|5|1|1|Catalonia|加泰罗尼亚|加泰隆尼亞",
            "1001|101|2|0|Beijing|北京市|北京市",
            "1002|102|2|0|Shanghai|上海市|上海市",
            "1003|103|2|0|Guangzhou|广州市|廣州市",
            "1004|103|2|0|Shenzhen|深圳市|深圳市",
            "1005|103|2|0|Zhuhai|珠海市|珠海市",
            "1006|104|2|0|Hangzhou|杭州市|杭州市",
            "1007|104|2|0|Ningbo|宁波市|寧波市",
            "1008|104|2|0|Wenzhou|温州市|溫州市",
            "1009|105|2|0|Nanjing|南京市|南京市",
            "1010|105|2|0|Suzhou|苏州市|蘇州市",
            "1011|106|2|0|Chengdu|成都市|成都市",
            "1012|107|2|0|Wuhan|武汉市|武漢市",
            "1101|201|2|0|Los Angeles|洛杉矶|洛杉磯",
            "1102|201|2|0|San Francisco|旧金山|舊金山",
            "1103|201|2|0|San Diego|圣迭戈|聖地牙哥",
            "1104|202|2|0|New York|纽约|紐約",
            "1105|202|2|0|Buffalo|布法罗|水牛城",
            "1106|203|2|0|Houston|休斯敦|休士頓",
            "1107|203|2|0|Dallas|达拉斯|達拉斯",
            "1108|203|2|0|Austin|奥斯汀|奧斯汀",
            "1109|204|2|0|Miami|迈阿密|邁阿密",
            "1110|204|2|0|Orlando|奥兰多|奧蘭多",
            "1201|401|2|0|Paris|巴黎|巴黎",
            "1202|402|2|0|Marseille|马赛|馬賽",
            "1203|402|2|0|Nice|尼斯|尼斯",
            "1301|501|2|0|Madrid|马德里|馬德里",
            "1302|502|2|0|Barcelona|巴塞罗那|巴塞隆納",
            "1401|301|2|0|Tokyo|东京|東京",
            "1402|302|2|0|Osaka|大阪市|大阪市"
    };

    /** type 2 (appearance) tags: tagId|English. */
    private static final String[] APPEARANCE_TAGS = {"1|Cute", "2|Elegant", "3|Sporty", "4|Sweet", "5|Cool"};

    /** The profile keys that are indexes into an app array, and that array. */
    private static final String[][] OPTIONS = {
            {"profession", "user_work"}, {"income", "user_salary"}, {"height", "user_height"},
            {"smoking", "user_smork"}, {"drink", "user_drink"}, {"hairColor", "user_hair"}, {"eyeColor", "user_eyes"}};

    private static Map<String, List<String>> arrays;

    private ProfileCommands() {
    }

    static void install(AppServer server) {
        server.command(2000, ProfileCommands::signUp);
        server.command(2008, ProfileCommands::edit);
        server.command(2012, ProfileCommands::meTab);
        server.command(2014, ProfileCommands::card);
        server.command(1006, ProfileCommands::tags);
        server.command(1007, ProfileCommands::bindPhone);
        server.command(1017, ProfileCommands::hotAreas);
    }

    /** 2000 */
    private static JSONObject signUp(ServerState s, JSONObject request) throws CommandException {
        JSONObject profile = profile(s, request);
        String nick = request.getString("nick");
        if (nick == null || nick.trim().isEmpty()) {
            throw new CommandException(AccountCommands.ERR_ACCOUNT, "nick is missing");
        }
        String headImage = request.getString("headImage");
        if (headImage == null || headImage.isEmpty()) {
            throw new CommandException(AccountCommands.ERR_ACCOUNT, "no avatar");
        }
        synchronized (profile) {
            profile.put("sex", request.getIntValue("sex"));
            apply(s, profile, request);
            profile.put("isInfo", 1);
        }
        return new JSONObject();
    }

    /** 2008 */
    private static JSONObject edit(ServerState s, JSONObject request) throws CommandException {
        JSONObject profile = profile(s, request);
        synchronized (profile) {
            apply(s, profile, request);
            JSONObject data = new JSONObject(true);
            data.put("userInfo", card(s, profile, language(request)));
            return data;
        }
    }

    /** The profile keys of 2000/2008 that the request has; a bad value refuses the whole request. */
    private static void apply(ServerState s, JSONObject profile, JSONObject request) throws CommandException {
        JSONObject changes = new JSONObject();
        if (request.containsKey("headImage")) {
            // An uploaded file (100's path), or the avatar the profile has (e.g. a third-party login's picture).
            String path = request.getString("headImage");
            if (path != null && s.uploads.containsKey(path)) {
                changes.put("headPath", path);
                changes.put("headImg", s.fileUrl(path));
            } else if (path == null || !path.equals(profile.getString("headImg"))) {
                throw new CommandException(AccountCommands.ERR_ACCOUNT, "no uploaded avatar");
            }
        }
        if (request.containsKey("nick")) {
            String nick = request.getString("nick").trim();
            if (nick.isEmpty()) {
                throw new CommandException(AccountCommands.ERR_ACCOUNT, "nick is missing");
            }
            changes.put("nick", nick);
        }
        for (String key : new String[]{"brief", "expect", "greet", "greetType", "autoReply"}) {
            if (request.containsKey(key)) {
                changes.put(key, request.getString(key));
            }
        }
        if (request.containsKey("birth")) {
            long birth = request.getLongValue("birth");
            changes.put("birth", birth);
            changes.put("age", age(birth));
        }
        if (request.containsKey("nationId")) {
            int[] ids = {request.getIntValue("nationId"), request.getIntValue("provinceId"), request.getIntValue("cityId")};
            for (int level = 0; level < 3; level++) {
                int parent = level == 0 ? 0 : ids[level - 1];
                String[] area = ids[level] == 0 ? null : area(ids[level]);
                if (ids[level] != 0 && (area == null || Integer.parseInt(area[1]) != parent
                        || Integer.parseInt(area[2]) != level)) {
                    throw new CommandException(AccountCommands.ERR_ACCOUNT, "unknown area " + ids[level]);
                }
            }
            changes.put("nationId", ids[0]);
            changes.put("provinceId", ids[1]);
            changes.put("cityId", ids[2]);
        }
        for (String[] option : OPTIONS) {
            if (request.containsKey(option[0])) {
                int index = request.getIntValue(option[0]);
                if (index < 0 || index >= options(option[1]).size()) {
                    throw new CommandException(AccountCommands.ERR_ACCOUNT, option[0] + " out of range: " + index);
                }
                changes.put(option[0], index);
            }
        }
        if (request.containsKey("appearance")) {
            String ids = request.getString("appearance");
            List<String> labels = new ArrayList<>();
            for (String id : ids.isEmpty() ? new String[0] : ids.split("#")) {
                String label = tag(id);
                if (label == null) {
                    throw new CommandException(AccountCommands.ERR_ACCOUNT, "unknown tag " + id);
                }
                labels.add(label);
            }
            if (labels.size() > 2) {
                throw new CommandException(AccountCommands.ERR_ACCOUNT, "at most 2 tags");
            }
            changes.put("appearanceIds", ids);
            changes.put("appearance", String.join("#", labels));
        }
        profile.putAll(changes);
    }

    /** 2012 */
    private static JSONObject meTab(ServerState s, JSONObject request) throws CommandException {
        JSONObject profile = profile(s, request);
        JSONObject data = new JSONObject(true);
        JSONObject info = new JSONObject(true);
        synchronized (profile) {
            for (String key : new String[]{"userId", "nick", "headImg", "gold", "diamond", "goldLevel", "diamondLevel",
                    "beans", "stars", "verifyStatus", "isVip"}) {
                info.put(key, profile.get(key));
            }
        }
        data.put("userInfo", info);
        int version = ((Number) s.config("beansDescVersion", 1)).intValue();
        if (request.getIntValue("descVersion") != version) {
            JSONObject beansDesc = new JSONObject(true);
            beansDesc.put("getWay", s.config("beansGetWay", ""));
            beansDesc.put("use", s.config("beansUse", ""));
            JSONObject descInfo = new JSONObject(true);
            descInfo.put("version", version);
            descInfo.put("beansDesc", beansDesc);
            data.put("descInfo", descInfo);
        }
        return data;
    }

    /** 2014 */
    private static JSONObject card(ServerState s, JSONObject request) throws CommandException {
        int me = session(s, request);
        int userId = request.getIntValue("userId");
        JSONObject other = s.users.get(userId);
        if (other == null) {
            throw new CommandException(AccountCommands.ERR_ACCOUNT, "no such user");
        }
        JSONObject data = new JSONObject(true);
        synchronized (other) {
            data.put("userInfo", card(s, other, language(request)));
        }
        Map<Integer, Long> following = s.follows.get(me);
        data.put("isWatch", following != null && following.containsKey(userId) ? 1 : 2);
        return data;
    }

    /** The card of a profile, option indexes given as the app's texts, areas as names. */
    private static JSONObject card(ServerState s, JSONObject profile, int language) throws CommandException {
        JSONObject card = new JSONObject(true);
        for (String key : new String[]{"userId", "nick", "headImg", "isVip", "goldLevel", "diamondLevel", "age",
                "birth", "brief", "expect", "appearance", "sex"}) {
            card.put(key, profile.containsKey(key) ? profile.get(key) : "");
        }
        card.put("isAuth", profile.getIntValue("verifyStatus") == 1 ? 1 : 0);
        String[] keys = {"nation", "province", "city"};
        String[] idKeys = {"nationId", "provinceId", "cityId"};
        for (int i = 0; i < 3; i++) {
            String[] area = area(profile.getIntValue(idKeys[i]));
            card.put(keys[i], area == null ? "" : area[3 + (language >= 1 && language <= 3 ? language : 1)]);
        }
        for (String[] option : OPTIONS) {
            Integer index = profile.getInteger(option[0]);
            card.put(option[0], index == null || index < 0 ? "" : options(option[1]).get(index));
        }
        return card;
    }

    /** 1006 */
    private static JSONObject tags(ServerState s, JSONObject request) throws CommandException {
        profile(s, request);
        JSONArray list = new JSONArray();
        if (request.getIntValue("type") == 2) {
            for (String tag : APPEARANCE_TAGS) {
                JSONObject item = new JSONObject(true);
                item.put("tagId", Integer.parseInt(tag.split("\\|")[0]));
                item.put("tagValue", tag.split("\\|")[1]);
                list.add(item);
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("tagList", list);
        return data;
    }

    /** 1007 */
    private static JSONObject bindPhone(ServerState s, JSONObject request) throws CommandException {
        int userId = session(s, request);
        String phone = request.getString("phone");
        if (phone == null || phone.trim().isEmpty()) {
            throw new CommandException(AccountCommands.ERR_ACCOUNT, "phone is missing");
        }
        phone = phone.trim();
        synchronized (s.logins) {
            String sent = s.codes.get("phone:" + phone);
            if (sent == null || !sent.equals(request.getString("code"))) {
                throw new CommandException(AccountCommands.ERR_ACCOUNT, "wrong verification code");
            }
            Integer owner = s.logins.get("phone:" + phone);
            if (owner != null && owner != userId) {
                throw new CommandException(AccountCommands.ERR_ACCOUNT, "this phone is already bound to another account");
            }
            s.codes.remove("phone:" + phone);
            JSONObject account = s.accounts.get(userId);
            String old = account.getString("phone");
            if (old != null) {
                s.logins.remove("phone:" + old);
            }
            account.put("phone", phone);
            s.logins.put("phone:" + phone, userId);
            s.users.get(userId).put("bindPhone", 1);
        }
        return new JSONObject();
    }

    /** 1017 */
    private static JSONObject hotAreas(ServerState s, JSONObject request) {
        int language = language(request);
        JSONArray list = new JSONArray();
        for (String id : String.valueOf(s.config("hotAreaIds", "1,2,3,4,5,6")).split(",")) {
            String[] area = area(Integer.parseInt(id.trim()));
            if (area == null) {
                continue;
            }
            JSONObject item = new JSONObject(true);
            item.put("areaId", Integer.parseInt(area[0]));
            item.put("areaName", area[3 + (language >= 1 && language <= 3 ? language : 1)]);
            item.put("areaLevel", Integer.parseInt(area[2]));
            item.put("childCount", Integer.parseInt(area[3]));
            list.add(item);
        }
        JSONObject data = new JSONObject(true);
        data.put("hotAreaList", list);
        return data;
    }

    // ---- helpers ----

    private static int session(ServerState s, JSONObject request) throws CommandException {
        Integer userId = s.userIdOf(request);
        if (userId == null || !s.accounts.containsKey(userId) || !s.users.containsKey(userId)) {
            throw new CommandException(AccountCommands.ERR_SESSION, "please log in again");
        }
        return userId;
    }

    private static JSONObject profile(ServerState s, JSONObject request) throws CommandException {
        return s.users.get(session(s, request));
    }

    private static int language(JSONObject request) {
        return request.getIntValue("_l");
    }

    /** The row of the area table with this id, split at '|', or null. */
    private static String[] area(int id) {
        for (String row : AREAS) {
            if (row.startsWith(id + "|")) {
                String[] f = row.split("\\|");
                return new String[]{f[0], f[1], f[2], f[3], f[4], f[5], f[6]};
            }
        }
        return null;
    }

    private static String tag(String id) {
        for (String tag : APPEARANCE_TAGS) {
            if (tag.startsWith(id + "|")) {
                return tag.substring(id.length() + 1);
            }
        }
        return null;
    }

    /** Whole years since birth (seconds), in UTC+8 as the app sends it. */
    private static int age(long birth) {
        TimeZone zone = TimeZone.getTimeZone("GMT+8");
        Calendar born = Calendar.getInstance(zone);
        born.setTimeInMillis(birth * 1000);
        Calendar now = Calendar.getInstance(zone);
        int age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
        if (now.get(Calendar.DAY_OF_YEAR) < born.get(Calendar.DAY_OF_YEAR)) {
            age--;
        }
        return Math.max(age, 0);
    }

    /** The texts of the app's string-array name. */
    private static synchronized List<String> options(String name) throws CommandException {
        if (arrays == null) {
            Map<String, List<String>> read = new HashMap<>();
            File file = new File(System.getProperty("msapp.res", "src/main/res"), "values/arrays.xml");
            try {
                Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
                NodeList lists = doc.getElementsByTagName("string-array");
                for (int i = 0; i < lists.getLength(); i++) {
                    Element list = (Element) lists.item(i);
                    List<String> items = new ArrayList<>();
                    NodeList nodes = list.getElementsByTagName("item");
                    for (int j = 0; j < nodes.getLength(); j++) {
                        items.add(nodes.item(j).getTextContent().trim());
                    }
                    read.put(list.getAttribute("name"), items);
                }
            } catch (Exception e) {
                throw new CommandException(AccountCommands.ERR_ACCOUNT, "no option texts: " + e);
            }
            arrays = read;
        }
        List<String> items = arrays.get(name);
        if (items == null) {
            throw new CommandException(AccountCommands.ERR_ACCOUNT, "no option texts for " + name);
        }
        return items;
    }
}
