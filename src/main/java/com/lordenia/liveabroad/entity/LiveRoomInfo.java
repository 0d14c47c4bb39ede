/*
 * Builds a read-mostly snapshot of a live room from one JSONObject: the constructor copies every
 * scalar with the opt getters, builds nested objects for the optional sub-objects, and fills three
 * lists from JSON arrays. The nested static classes each parse their own JSONObject the same way,
 * and hostInfo and virtualUserList reuse userCard's userId, nick and headImg parsing through
 * super. The two top users go through fastjson instead, so they are mapped by bean setters rather
 * than opt calls. After construction only isWatch and the host's diamondSum have setters, though
 * the public list fields and mHostInfo can be reached and altered directly.
 */
package com.lordenia.liveabroad.entity;

import com.alibaba.fastjson.JSON;
import org.json.JSONArray;
import org.json.JSONObject;
import java.util.ArrayList;

/**
 * A live room as the room commands (6013 open, 6016 enter) answer it.
 */
public class LiveRoomInfo {
    private int type;
    private int recordId;
    private String channelId;
    private String agoraToken;
    private String groupId;
    private String rtmpDownstreamAddress;
    private int peopleNum;
    private int isWatch;
    private int guardId;
    private int vehicleId;
    private String vehicleImage;
    private String vehicleDesc;
    private int version;
    private String notice_cn;
    private String notice_en;
    private String notice_ar;
    private int auctionTime;
    private int auctionStatus;
    private int guestLiveSwitch;
    private int livingRemainTime;
    private String nextPrice;
    private int hasOtherAnchor;
    /**
     * Null when the key is absent or not an object, as are weekTopUser, linkAnchor, currentUser
     * and bidUser; callers must check before use.
     */
    private LiveRoomContribution dayTopUser;
    private LiveRoomContribution weekTopUser;
    private linkAnchorInfo linkAnchor;
    private bidUserInfo currentUser;
    private bidUserInfo bidUser;
    /**
     * Public and assignable, so any holder can replace it; only the constructor's fallback keeps
     * it non-null.
     */
    public hostInfo mHostInfo;
    /**
     * Initialized here so the lists are empty, not null, when their arrays are missing; the
     * constructor only appends to them.
     */
    public ArrayList<advertItem> adList = new ArrayList<>();
    public ArrayList<virtualUserList> mVirtualUserLists = new ArrayList<>();
    public ArrayList<UserComparable> userList = new ArrayList<>();

    /**
     * Missing scalar keys never throw: optInt gives 0 and optString the empty string, so a reply
     * without peopleNum, for example, yields getPeopleNum() == 0.
     */
    public LiveRoomInfo(JSONObject jsonObject) {
        this.type = jsonObject.optInt("type");
        this.recordId = jsonObject.optInt("recordId");
        this.channelId = jsonObject.optString("channelId");
        this.agoraToken = jsonObject.optString("agoraToken");
        this.groupId = jsonObject.optString("groupId");
        this.rtmpDownstreamAddress = jsonObject.optString("rtmpDownstreamAddress");
        this.peopleNum = jsonObject.optInt("peopleNum");
        this.isWatch = jsonObject.optInt("isWatch");
        this.guardId = jsonObject.optInt("guardId");
        this.vehicleId = jsonObject.optInt("vehicleId");
        this.vehicleImage = jsonObject.optString("vehicleImage");
        this.vehicleDesc = jsonObject.optString("vehicleDesc");
        this.version = jsonObject.optInt("version");
        this.notice_cn = jsonObject.optString("notice_cn");
        this.notice_en = jsonObject.optString("notice_en");
        this.notice_ar = jsonObject.optString("notice_ar");
        this.auctionTime = jsonObject.optInt("auctionTime");
        this.auctionStatus = jsonObject.optInt("auctionStatus");
        this.guestLiveSwitch = jsonObject.optInt("guestLiveSwitch");
        this.livingRemainTime = jsonObject.optInt("livingRemainTime");
        this.nextPrice = jsonObject.optString("nextPrice");
        this.hasOtherAnchor = jsonObject.optInt("hasOtherAnchor");
        // The top users and the link anchor are absent when there is none.
        if (jsonObject.optJSONObject("dayTopUser") != null) {
            // The sub-object is turned back into text and reparsed by fastjson into
            // LiveRoomContribution, so its keys are matched to that class's setters.
            this.dayTopUser = JSON.parseObject(jsonObject.optJSONObject("dayTopUser").toString(), LiveRoomContribution.class);
        }
        if (jsonObject.optJSONObject("weekTopUser") != null) {
            this.weekTopUser = JSON.parseObject(jsonObject.optJSONObject("weekTopUser").toString(), LiveRoomContribution.class);
        }
        if (jsonObject.optJSONObject("linkAnchor") != null) {
            // linkAnchorInfo reads its own keys, including an rtmpDownstreamAddress kept apart
            // from the room's own.
            this.linkAnchor = new linkAnchorInfo(jsonObject.optJSONObject("linkAnchor"));
        }
        if (jsonObject.optJSONObject("currentUser") != null) {
            // currentUser and bidUser both use bidUserInfo, which reads the key headimg in lower
            // case, not headImg as userCard does; a reply that sends headImg there yields an empty
            // string.
            this.currentUser = new bidUserInfo(jsonObject.optJSONObject("currentUser"));
        }
        if (jsonObject.optJSONObject("bidUser") != null) {
            this.bidUser = new bidUserInfo(jsonObject.optJSONObject("bidUser"));
        }
        // An absent hostInfo becomes an empty JSONObject, so mHostInfo is never null after
        // construction and its userId, fansNum and diamondSum then read 0.
        this.mHostInfo = new hostInfo(jsonObject.optJSONObject("hostInfo") != null ? jsonObject.optJSONObject("hostInfo") : new JSONObject());
        JSONArray ads = jsonObject.optJSONArray("adList");
        // The null check in the loop condition lets a missing adList leave the list empty; an
        // element that is not an object comes back from optJSONObject as null and makes advertItem
        // throw NullPointerException.
        for (int i = 0; ads != null && i < ads.length(); i++) {
            adList.add(new advertItem(ads.optJSONObject(i)));
        }
        JSONArray virtualUsers = jsonObject.optJSONArray("virtualUserList");
        // Each virtual user is parsed as a plain userCard, in the order of the array.
        for (int i = 0; virtualUsers != null && i < virtualUsers.length(); i++) {
            mVirtualUserLists.add(new virtualUserList(virtualUsers.optJSONObject(i)));
        }
        JSONArray users = jsonObject.optJSONArray("userList");
        for (int i = 0; users != null && i < users.length(); i++) {
            // Each user is built through UserComparable's setters from userId and userIcon alone;
            // other keys in the element are not read.
            UserComparable user = new UserComparable();
            user.setUserId(users.optJSONObject(i).optInt("userId"));
            user.setUserIcon(users.optJSONObject(i).optString("userIcon"));
            userList.add(user);
        }
    }

    public int getType() {
        return type;
    }

    public int getRecordId() {
        return recordId;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getAgoraToken() {
        return agoraToken;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getRtmpDownstreamAddress() {
        return rtmpDownstreamAddress;
    }

    public int getPeopleNum() {
        return peopleNum;
    }

    public int getIsWatch() {
        return isWatch;
    }

    /**
     * The only setter on the room itself, so isWatch is the one top-level field a caller can
     * change after parsing.
     */
    public void setIsWatch(int isWatch) {
        this.isWatch = isWatch;
    }

    public int getGuardId() {
        return guardId;
    }

    public int getVehicleId() {
        return vehicleId;
    }

    public String getVehicleImage() {
        return vehicleImage;
    }

    public String getVehicleDesc() {
        return vehicleDesc;
    }

    public int getVersion() {
        return version;
    }

    public String getNotice_cn() {
        return notice_cn;
    }

    public String getNotice_en() {
        return notice_en;
    }

    public String getNotice_ar() {
        return notice_ar;
    }

    public int getAuctionTime() {
        return auctionTime;
    }

    public int getAuctionStatus() {
        return auctionStatus;
    }

    public int getGuestLiveSwitch() {
        return guestLiveSwitch;
    }

    public int getLivingRemainTime() {
        return livingRemainTime;
    }

    /**
     * Kept as the raw string from the JSON, not converted to a number.
     */
    public String getNextPrice() {
        return nextPrice;
    }

    public int getHasOtherAnchor() {
        return hasOtherAnchor;
    }

    public LiveRoomContribution getDayTopUser() {
        return dayTopUser;
    }

    public LiveRoomContribution getWeekTopUser() {
        return weekTopUser;
    }

    public linkAnchorInfo getLinkAnchor() {
        return linkAnchor;
    }

    public bidUserInfo getCurrentUser() {
        return currentUser;
    }

    public bidUserInfo getBidUser() {
        return bidUser;
    }

    /**
     * A user as the room lists it: userId, nick and headImg (the host adds its fans and diamonds).
     */
    public static class userCard {
        private int userId;
        private String nick;
        private String headImg;

        /**
         * Subclasses call this through super first, so every hostInfo and virtualUserList carries
         * these three fields parsed the same way.
         */
        public userCard(JSONObject jsonObject) {
            this.userId = jsonObject.optInt("userId");
            this.nick = jsonObject.optString("nick");
            this.headImg = jsonObject.optString("headImg");
        }

        public int getUserId() {
            return userId;
        }

        public String getNick() {
            return nick;
        }

        public String getHeadImg() {
            return headImg;
        }
    }

    public static class hostInfo extends userCard {
        private int fansNum;
        private int diamondSum;

        /**
         * After super has read the shared user keys, adds fansNum and diamondSum from the same
         * object; both read 0 when absent.
         */
        public hostInfo(JSONObject jsonObject) {
            super(jsonObject);
            this.fansNum = jsonObject.optInt("fansNum");
            this.diamondSum = jsonObject.optInt("diamondSum");
        }

        public int getFansNum() {
            return fansNum;
        }

        public int getDiamondSum() {
            return diamondSum;
        }

        /**
         * Lets a caller update the host's diamond total in place without rebuilding the room.
         */
        public void setDiamondSum(int diamondSum) {
            this.diamondSum = diamondSum;
        }
    }

    public static class advertItem {
        private int location;
        private int type;
        private String icon;
        private String url;
        private String title;

        /**
         * Every key is optional; an entry with no url reads as the empty string, not null.
         */
        public advertItem(JSONObject jsonObject) {
            this.location = jsonObject.optInt("location");
            this.type = jsonObject.optInt("type");
            this.icon = jsonObject.optString("icon");
            this.url = jsonObject.optString("url");
            this.title = jsonObject.optString("title");
        }

        public int getLocation() {
            return location;
        }

        public int getType() {
            return type;
        }

        public String getIcon() {
            return icon;
        }

        public String getUrl() {
            return url;
        }

        public String getTitle() {
            return title;
        }
    }

    /**
     * Adds no fields or logic to userCard; only its type differs.
     */
    public static class virtualUserList extends userCard {

        public virtualUserList(JSONObject jsonObject) {
            super(jsonObject);
        }
    }

    public static class linkAnchorInfo {
        private int type;
        private int userIdTo;
        private String nickTo;
        private String headImgTo;
        /**
         * Read with optString, so a numeric value in the JSON comes back as its text, for example
         * 120 as "120".
         */
        private String diamondTo;
        private String rtmpDownstreamAddress;

        public linkAnchorInfo(JSONObject jsonObject) {
            this.type = jsonObject.optInt("type");
            this.userIdTo = jsonObject.optInt("userIdTo");
            this.nickTo = jsonObject.optString("nickTo");
            this.headImgTo = jsonObject.optString("headImgTo");
            this.diamondTo = jsonObject.optString("diamondTo");
            this.rtmpDownstreamAddress = jsonObject.optString("rtmpDownstreamAddress");
        }

        public int getType() {
            return type;
        }

        public int getUserIdTo() {
            return userIdTo;
        }

        public String getNickTo() {
            return nickTo;
        }

        public String getHeadImgTo() {
            return headImgTo;
        }

        public String getDiamondTo() {
            return diamondTo;
        }

        public String getRtmpDownstreamAddress() {
            return rtmpDownstreamAddress;
        }
    }

    /**
     * Used for both currentUser and bidUser.
     */
    public static class bidUserInfo {
        private int userId;
        private String nick;
        private String headimg;

        public bidUserInfo(JSONObject jsonObject) {
            this.userId = jsonObject.optInt("userId");
            this.nick = jsonObject.optString("nick");
            this.headimg = jsonObject.optString("headimg");
        }

        public int getUserId() {
            return userId;
        }

        public String getNick() {
            return nick;
        }

        public String getHeadimg() {
            return headimg;
        }
    }
}
