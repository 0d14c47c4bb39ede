/*
 * Carries one live-room instant-message payload as a flat, serializable set of fields, with a
 * getter and setter for each field plus three read-only alias getters. No method has logic: each
 * getter returns its field as stored and each setter overwrites it, so the only built-in behavior
 * is the starting values. Some string fields start as empty strings and some int fields start at
 * 1, while the rest start at null or 0. The same kinds of data (ids, nicknames, head images,
 * incomes, sent gold) appear twice, once in snake_case fields and once in camelCase fields.
 * Nothing in the class copies values between the two sets, so a reader must use the same set the
 * writer filled.
 */
package com.lordenia.liveabroad.entity;

import java.io.Serializable;

/**
 * Every field is a primitive or a String, so default Java serialization covers all state. No
 * serialVersionUID is declared, so the runtime derives one from the class shape, and adding,
 * removing or retyping a field changes it; data serialized before such a change will then fail to
 * deserialize.
 */
public class ImLvbItem implements Serializable {

    /**
     * Plain int with no default, so an item that is never given an action reads back 0. The class
     * itself never branches on it.
     */
    private int action;
    /**
     * Starts as "" rather than null, so a freshly built item returns an empty string here;
     * setMsgContent(null) still stores null, because the setter does not check.
     */
    private String msgContent = "";
    /**
     * Explicitly 0, which is the same value an int field gets anyway; the initializer only states
     * the starting value.
     */
    private int group_custom_type = 0;

    /**
     * The vehicle and guard group from here to custom_vehicle_desc has no initializers, so the ids
     * read 0 and the image and description read null until set.
     */
    private int custom_vehicle_id;
    private int custom_guardid;
    private String custom_vehicle_image;
    private String custom_vehicle_desc;
    /**
     * An int with no unit stated in this class; it is returned exactly as stored, with no clamping
     * or conversion.
     */
    private int waitTime;
    private int type;
    private int group_custom_user_gold_level;
    private int group_custom_user_diamond_level;
    private int group_custom_userauthor;
    /**
     * Held as a String, not a number, so any arithmetic on it must parse it first; like price
     * below, it is null until set.
     */
    private String nextPrice;
    private int auctionStatus;
    /**
     * Starts at 0, the same default as the other gift_custom_* counters, so a 0 id cannot be told
     * apart from an id that was never set.
     */
    private int gift_custom_id = 0;

    /**
     * The group_custom_* user and anchor fields below mostly carry explicit defaults ("" for
     * strings, 0 for ints), so reading them on a fresh item never yields a null string.
     */
    private int group_custom_userid = 0;
    private String group_custom_usernick = "";
    private String group_custom_headimg = "";
    private int group_custom_uservip = 0;
    private int group_custom_anchorid = 0;
    private String group_custom_anchornick = "";
    private String group_custom_anchorheadimg = "";
    private String group_custom_laliu = "";
    private String group_custom_userheadimg = "";
    /**
     * Separate from agora_token further down; the two are stored and returned independently and
     * neither setter touches the other.
     */
    private String src_agora_token;
    /**
     * The idfrom/idto pair is held as Strings, while group_custom_userid is an int, so comparing
     * these ids across fields needs a conversion.
     */
    private String im_custom_idfrom;
    private String im_custom_idto;
    /**
     * The snake_case author ids; the camelCase authorIdFrom and authorIdTo below are separate
     * fields, and setting one pair leaves the other unchanged.
     */
    private String author_from_id;
    private String author_to_id;
    /**
     * Defaults to 1, not 0, so an item whose rank was never set reads as first place.
     */
    private int rank = 1;//排名
    private String gift_custom_name = "";
    private String gift_custom_name_en = "";
    private String gift_custom_image = "";
    /**
     * Starts at 0, so a fresh item reports no gifts until setGift_custom_count is called.
     */
    private int gift_custom_count = 0;
    private int gift_custom_animateId;

    /**
     * This block, down to extra_income, is the snake_case "from" and "to" side data; none of it
     * has initializers, so its strings read null and its ints read 0 until set.
     */
    private String authorid_from_headimg;
    private String authorid_from_nick;
    private int max_num_from;
    private int author_from_income;

    private String user_from_headimg;
    private String user_from_nick;

    /**
     * An int here, while the camelCase userSendGoldFrom below is a String; moving a value between
     * the two sets needs a conversion in one direction or the other.
     */
    private int user_send_from_gold;

    private String authorid_to_headimg;
    private String authorid_to_nick;
    private int max_num_to;
    private int author_to_income;

    private String user_to_headimg;
    private String user_to_nick;
    private int user_send_to_gold;

    /**
     * Plain ints returned as stored; the class does not derive them from the from and to incomes
     * or golds above.
     */
    private int user_win;
    private int extra_income;

    /**
     * No initializer, unlike most other group_custom_* strings, so this one reads null until set.
     */
    private String group_custom_channelid;
    private int custom_msg_usercount = 0;
    private int custom_msg_host_meili = 0;
    private String agora_token;
    /**
     * Each text field has a matching _en field; both default to "" and are set on their own, so
     * setting one leaves the other empty.
     */
    private String system_text = "";
    private String system_text_en = "";
    private String bullet_screen_text = "";
    /**
     * Defaults to 1, like country_type and popup_type below, so a fresh item reports type 1 for
     * each of these rather than 0.
     */
    private int bullet_screen_type = 1;
    private int country_type = 1;
    private String popup_text = "";
    private String popup_text_en = "";
    private int popup_type = 1;
    /**
     * No initializer, so it is null until set, unlike the popup and system text fields that start
     * as "".
     */
    private String malt_winner_text;

    /**
     * Returned as stored; the class applies no unit or time base to it.
     */
    private int time;

    /**
     * Start of the camelCase set; it mirrors the snake_case from/to fields above, but the two sets
     * share no storage.
     */
    private String authorIdFrom;
    private int authorFromIncome;
    private String authorFromNick;
    private String authorFromHeadImg;

    private int authorToIncome;
    private String authorIdTo;
    private String authorToNick;
    /**
     * A String, while the matching incomes are ints; callers that need a number must parse it.
     */
    private String authorToDiamond;

    /**
     * Held as an int rather than a boolean; the class gives no meaning to its values, so callers
     * define what each one means.
     */
    private int hasUserSendFrom;
    private String userSendFromNick;
    private String userSendFromHeadImg;
    /**
     * The sent gold on this side is a String, unlike the int user_send_from_gold above.
     */
    private String userSendGoldFrom;
    private int hasUserSendTo;
    private String userSendToNick;
    private String userSendToHeadImg;
    private String userSendGoldTo;

    /**
     * The virtual-user trio has no defaults: the id reads 0 and both strings read null until set.
     */
    private int custom_virtual_userid;
    private String custom_virtual_headimg;
    private String custom_virtual_usernick;
    /**
     * guestLiveId is a String while guestLiveSwitch is an int; they are independent and neither
     * setter checks the other.
     */
    private String guestLiveId;
    private int guestLiveSwitch;
    /**
     * duration and protectDuration are separate ints with no unit or range applied here.
     */
    private int duration;
    private int protectDuration;
    /**
     * A String like nextPrice, not a number, and null until set.
     */
    private String price;

    public String getGroup_custom_userheadimg() {
        return group_custom_userheadimg;
    }

    /**
     * Accepts null and stores it as is, replacing the "" default; the same holds for every setter
     * whose field starts as "".
     */
    public void setGroup_custom_userheadimg(String group_custom_userheadimg) {
        this.group_custom_userheadimg = group_custom_userheadimg;
    }

    public int getProtectDuration() {
        return protectDuration;
    }

    public void setProtectDuration(int protectDuration) {
        this.protectDuration = protectDuration;
    }

    public String getGuestLiveId() {
        return guestLiveId;
    }

    public void setGuestLiveId(String guestLiveId) {
        this.guestLiveId = guestLiveId;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getWaitTime() {
        return waitTime;
    }

    public void setWaitTime(int waitTime) {
        this.waitTime = waitTime;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getGuestLiveSwitch() {
        return guestLiveSwitch;
    }

    public void setGuestLiveSwitch(int guestLiveSwitch) {
        this.guestLiveSwitch = guestLiveSwitch;
    }

    public int getAuctionStatus() {
        return auctionStatus;
    }

    public void setAuctionStatus(int auctionStatus) {
        this.auctionStatus = auctionStatus;
    }

    public String getNextPrice() {
        return nextPrice;
    }

    public void setNextPrice(String nextPrice) {
        this.nextPrice = nextPrice;
    }

    public String getSrc_agora_token() {
        return src_agora_token;
    }

    public void setSrc_agora_token(String src_agora_token) {
        this.src_agora_token = src_agora_token;
    }

    public String getGroup_custom_channelid() {
        return group_custom_channelid;
    }

    public void setGroup_custom_channelid(String group_custom_channelid) {
        this.group_custom_channelid = group_custom_channelid;
    }

    public String getAgora_token() {
        return agora_token;
    }

    public void setAgora_token(String agora_token) {
        this.agora_token = agora_token;
    }

    public int getCustom_vehicle_id() {
        return custom_vehicle_id;
    }

    public void setCustom_vehicle_id(int custom_vehicle_id) {
        this.custom_vehicle_id = custom_vehicle_id;
    }

    public int getCustom_guardid() {
        return custom_guardid;
    }

    public void setCustom_guardid(int custom_guardid) {
        this.custom_guardid = custom_guardid;
    }

    public String getCustom_vehicle_image() {
        return custom_vehicle_image;
    }

    public void setCustom_vehicle_image(String custom_vehicle_image) {
        this.custom_vehicle_image = custom_vehicle_image;
    }

    public String getCustom_vehicle_desc() {
        return custom_vehicle_desc;
    }

    public void setCustom_vehicle_desc(String custom_vehicle_desc) {
        this.custom_vehicle_desc = custom_vehicle_desc;
    }

    public int getGroup_custom_user_gold_level() {
        return group_custom_user_gold_level;
    }

    public void setGroup_custom_user_gold_level(int group_custom_user_gold_level) {
        this.group_custom_user_gold_level = group_custom_user_gold_level;
    }

    public int getGroup_custom_user_diamond_level() {
        return group_custom_user_diamond_level;
    }

    public void setGroup_custom_user_diamond_level(int group_custom_user_diamond_level) {
        this.group_custom_user_diamond_level = group_custom_user_diamond_level;
    }

    public int getGroup_custom_userauthor() {
        return group_custom_userauthor;
    }

    public void setGroup_custom_userauthor(int group_custom_userauthor) {
        this.group_custom_userauthor = group_custom_userauthor;
    }

    /**
     * Alias that returns the same field as getGroup_custom_user_gold_level; there is no matching
     * setter, so the value changes only through setGroup_custom_user_gold_level.
     */
    public int getGoldLevel() {
        return this.group_custom_user_gold_level;
    }

    /**
     * Alias that reads group_custom_user_diamond_level, the same value as
     * getGroup_custom_user_diamond_level.
     */
    public int getDiamondLevel() {
        return this.group_custom_user_diamond_level;
    }

    /**
     * Returns group_custom_userauthor under a different name; setGroup_custom_userauthor is the
     * only way to change what it reports.
     */
    public int getIsAuth() {
        return this.group_custom_userauthor;
    }

    public String getMalt_winner_text() {
        return malt_winner_text;
    }

    public void setMalt_winner_text(String malt_winner_text) {
        this.malt_winner_text = malt_winner_text;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    /**
     * Reads the camelCase field only; a value stored through setAuthor_from_id is not visible
     * here.
     */
    public String getAuthorIdFrom() {
        return authorIdFrom;
    }

    public void setAuthorIdFrom(String authorIdFrom) {
        this.authorIdFrom = authorIdFrom;
    }

    public int getAuthorFromIncome() {
        return authorFromIncome;
    }

    public void setAuthorFromIncome(int authorFromIncome) {
        this.authorFromIncome = authorFromIncome;
    }

    public String getAuthorFromNick() {
        return authorFromNick;
    }

    public void setAuthorFromNick(String authorFromNick) {
        this.authorFromNick = authorFromNick;
    }

    public String getAuthorFromHeadImg() {
        return authorFromHeadImg;
    }

    public void setAuthorFromHeadImg(String authorFromHeadImg) {
        this.authorFromHeadImg = authorFromHeadImg;
    }

    public int getAuthorToIncome() {
        return authorToIncome;
    }

    public void setAuthorToIncome(int authorToIncome) {
        this.authorToIncome = authorToIncome;
    }

    public String getAuthorIdTo() {
        return authorIdTo;
    }

    public void setAuthorIdTo(String authorIdTo) {
        this.authorIdTo = authorIdTo;
    }

    public String getAuthorToNick() {
        return authorToNick;
    }

    public void setAuthorToNick(String authorToNick) {
        this.authorToNick = authorToNick;
    }

    public String getAuthorToDiamond() {
        return authorToDiamond;
    }

    public void setAuthorToDiamond(String authorToDiamond) {
        this.authorToDiamond = authorToDiamond;
    }

    public int getHasUserSendFrom() {
        return hasUserSendFrom;
    }

    public void setHasUserSendFrom(int hasUserSendFrom) {
        this.hasUserSendFrom = hasUserSendFrom;
    }

    public String getUserSendFromNick() {
        return userSendFromNick;
    }

    public void setUserSendFromNick(String userSendFromNick) {
        this.userSendFromNick = userSendFromNick;
    }

    public String getUserSendFromHeadImg() {
        return userSendFromHeadImg;
    }

    public void setUserSendFromHeadImg(String userSendFromHeadImg) {
        this.userSendFromHeadImg = userSendFromHeadImg;
    }

    public String getUserSendGoldFrom() {
        return userSendGoldFrom;
    }

    public void setUserSendGoldFrom(String userSendGoldFrom) {
        this.userSendGoldFrom = userSendGoldFrom;
    }

    public int getHasUserSendTo() {
        return hasUserSendTo;
    }

    public void setHasUserSendTo(int hasUserSendTo) {
        this.hasUserSendTo = hasUserSendTo;
    }

    public String getUserSendToNick() {
        return userSendToNick;
    }

    public void setUserSendToNick(String userSendToNick) {
        this.userSendToNick = userSendToNick;
    }

    public String getUserSendToHeadImg() {
        return userSendToHeadImg;
    }

    public void setUserSendToHeadImg(String userSendToHeadImg) {
        this.userSendToHeadImg = userSendToHeadImg;
    }

    public String getUserSendGoldTo() {
        return userSendGoldTo;
    }

    public void setUserSendGoldTo(String userSendGoldTo) {
        this.userSendGoldTo = userSendGoldTo;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * On a fresh item this returns 1 because of the field default, not 0.
     */
    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getIm_custom_idfrom() {
        return im_custom_idfrom;
    }

    public void setIm_custom_idfrom(String im_custom_idfrom) {
        this.im_custom_idfrom = im_custom_idfrom;
    }

    public String getIm_custom_idto() {
        return im_custom_idto;
    }

    public void setIm_custom_idto(String im_custom_idto) {
        this.im_custom_idto = im_custom_idto;
    }

    /**
     * Reads the snake_case author_from_id, which is independent of authorIdFrom.
     */
    public String getAuthor_from_id() {
        return author_from_id;
    }

    public void setAuthor_from_id(String author_from_id) {
        this.author_from_id = author_from_id;
    }

    public String getAuthor_to_id() {
        return author_to_id;
    }

    public void setAuthor_to_id(String author_to_id) {
        this.author_to_id = author_to_id;
    }

    public String getAuthorid_from_headimg() {
        return authorid_from_headimg;
    }

    public void setAuthorid_from_headimg(String authorid_from_headimg) {
        this.authorid_from_headimg = authorid_from_headimg;
    }

    public String getAuthorid_from_nick() {
        return authorid_from_nick;
    }

    public void setAuthorid_from_nick(String authorid_from_nick) {
        this.authorid_from_nick = authorid_from_nick;
    }

    public int getMax_num_from() {
        return max_num_from;
    }

    public void setMax_num_from(int max_num_from) {
        this.max_num_from = max_num_from;
    }

    public int getAuthor_from_income() {
        return author_from_income;
    }

    public void setAuthor_from_income(int author_from_income) {
        this.author_from_income = author_from_income;
    }

    public String getUser_from_headimg() {
        return user_from_headimg;
    }

    public void setUser_from_headimg(String user_from_headimg) {
        this.user_from_headimg = user_from_headimg;
    }

    public String getUser_from_nick() {
        return user_from_nick;
    }

    public void setUser_from_nick(String user_from_nick) {
        this.user_from_nick = user_from_nick;
    }

    public int getUser_send_from_gold() {
        return user_send_from_gold;
    }

    public void setUser_send_from_gold(int user_send_from_gold) {
        this.user_send_from_gold = user_send_from_gold;
    }

    public String getAuthorid_to_headimg() {
        return authorid_to_headimg;
    }

    public void setAuthorid_to_headimg(String authorid_to_headimg) {
        this.authorid_to_headimg = authorid_to_headimg;
    }

    public String getAuthorid_to_nick() {
        return authorid_to_nick;
    }

    public void setAuthorid_to_nick(String authorid_to_nick) {
        this.authorid_to_nick = authorid_to_nick;
    }

    public int getMax_num_to() {
        return max_num_to;
    }

    public void setMax_num_to(int max_num_to) {
        this.max_num_to = max_num_to;
    }

    public int getAuthor_to_income() {
        return author_to_income;
    }

    public void setAuthor_to_income(int author_to_income) {
        this.author_to_income = author_to_income;
    }

    public String getUser_to_headimg() {
        return user_to_headimg;
    }

    public void setUser_to_headimg(String user_to_headimg) {
        this.user_to_headimg = user_to_headimg;
    }

    public String getUser_to_nick() {
        return user_to_nick;
    }

    public void setUser_to_nick(String user_to_nick) {
        this.user_to_nick = user_to_nick;
    }

    public int getUser_send_to_gold() {
        return user_send_to_gold;
    }

    public void setUser_send_to_gold(int user_send_to_gold) {
        this.user_send_to_gold = user_send_to_gold;
    }

    public int getUser_win() {
        return user_win;
    }

    public void setUser_win(int user_win) {
        this.user_win = user_win;
    }

    public int getExtra_income() {
        return extra_income;
    }

    public void setExtra_income(int extra_income) {
        this.extra_income = extra_income;
    }

    public String getGroup_custom_laliu() {
        return group_custom_laliu;
    }

    public void setGroup_custom_laliu(String group_custom_laliu) {
        this.group_custom_laliu = group_custom_laliu;
    }

    public String getGroup_custom_anchorheadimg() {
        return group_custom_anchorheadimg;
    }

    public void setGroup_custom_anchorheadimg(String group_custom_anchorheadimg) {
        this.group_custom_anchorheadimg = group_custom_anchorheadimg;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public int getGift_custom_id() {
        return gift_custom_id;
    }

    public void setGift_custom_id(int gift_custom_id) {
        this.gift_custom_id = gift_custom_id;
    }

    public String getGift_custom_name() {
        return gift_custom_name;
    }

    public void setGift_custom_name(String gift_custom_name) {
        this.gift_custom_name = gift_custom_name;
    }

    public String getGift_custom_name_en() {
        return gift_custom_name_en;
    }

    public void setGift_custom_name_en(String gift_custom_name_en) {
        this.gift_custom_name_en = gift_custom_name_en;
    }

    public int getGift_custom_animateId() {
        return gift_custom_animateId;
    }

    public void setGift_custom_animateId(int gift_custom_animateId) {
        this.gift_custom_animateId = gift_custom_animateId;
    }

    /**
     * Starts at 0; the setter is further down in the class, after getGroup_custom_headimg.
     */
    public int getCustom_msg_usercount() {
        return custom_msg_usercount;
    }

    public String getGroup_custom_headimg() {
        return group_custom_headimg;
    }

    public void setGroup_custom_headimg(String group_custom_headimg) {
        this.group_custom_headimg = group_custom_headimg;
    }

    public void setCustom_msg_usercount(int custom_msg_usercount) {
        this.custom_msg_usercount = custom_msg_usercount;
    }

    public int getCustom_msg_host_meili() {
        return custom_msg_host_meili;
    }

    public void setCustom_msg_host_meili(int custom_msg_host_meili) {
        this.custom_msg_host_meili = custom_msg_host_meili;
    }

    /**
     * Returns "" on a fresh item; its setter is placed lower in the class, after the
     * custom_virtual accessors.
     */
    public String getGift_custom_image() {
        return gift_custom_image;
    }

    public int getGroup_custom_type() {
        return group_custom_type;
    }

    public void setGroup_custom_type(int group_custom_type) {
        this.group_custom_type = group_custom_type;
    }

    public int getCustom_virtual_userid() {
        return custom_virtual_userid;
    }

    public void setCustom_virtual_userid(int custom_virtual_userid) {
        this.custom_virtual_userid = custom_virtual_userid;
    }

    public String getCustom_virtual_headimg() {
        return custom_virtual_headimg;
    }

    public void setCustom_virtual_headimg(String custom_virtual_headimg) {
        this.custom_virtual_headimg = custom_virtual_headimg;
    }

    public String getCustom_virtual_usernick() {
        return custom_virtual_usernick;
    }

    public void setCustom_virtual_usernick(String custom_virtual_usernick) {
        this.custom_virtual_usernick = custom_virtual_usernick;
    }

    public void setGift_custom_image(String gift_custom_image) {
        this.gift_custom_image = gift_custom_image;
    }

    public int getGift_custom_count() {
        return gift_custom_count;
    }

    public void setGift_custom_count(int gift_custom_count) {
        this.gift_custom_count = gift_custom_count;
    }

    public int getGroup_custom_userid() {
        return group_custom_userid;
    }

    public void setGroup_custom_userid(int group_custom_userid) {
        this.group_custom_userid = group_custom_userid;
    }

    public String getGroup_custom_usernick() {
        return group_custom_usernick;
    }

    public void setGroup_custom_usernick(String group_custom_usernick) {
        this.group_custom_usernick = group_custom_usernick;
    }

    public int getGroup_custom_uservip() {
        return group_custom_uservip;
    }

    public void setGroup_custom_uservip(int group_custom_uservip) {
        this.group_custom_uservip = group_custom_uservip;
    }

    public String getPopup_text() {
        return popup_text;
    }

    public void setPopup_text(String popup_text) {
        this.popup_text = popup_text;
    }

    public String getPopup_text_en() {
        return popup_text_en;
    }

    public void setPopup_text_en(String popup_text_en) {
        this.popup_text_en = popup_text_en;
    }

    public int getPopup_type() {
        return popup_type;
    }

    public void setPopup_type(int popup_type) {
        this.popup_type = popup_type;
    }

    public int getGroup_custom_anchorid() {
        return group_custom_anchorid;
    }

    public void setGroup_custom_anchorid(int group_custom_anchorid) {
        this.group_custom_anchorid = group_custom_anchorid;
    }

    /**
     * Its setter sits apart, after the bullet screen accessors; the field starts as "".
     */
    public String getGroup_custom_anchornick() {
        return group_custom_anchornick;
    }

    public int getBullet_screen_type() {
        return bullet_screen_type;
    }

    public void setBullet_screen_type(int bullet_screen_type) {
        this.bullet_screen_type = bullet_screen_type;
    }

    public void setGroup_custom_anchornick(String group_custom_anchornick) {
        this.group_custom_anchornick = group_custom_anchornick;
    }

    public String getSystem_text() {
        return system_text;
    }

    public void setSystem_text(String system_text) {
        this.system_text = system_text;
    }

    public String getSystem_text_en() {
        return system_text_en;
    }

    public void setSystem_text_en(String system_text_en) {
        this.system_text_en = system_text_en;
    }

    public String getBullet_screen_text() {
        return bullet_screen_text;
    }

    public void setBullet_screen_text(String bullet_screen_text) {
        this.bullet_screen_text = bullet_screen_text;
    }

    /**
     * Returns 1 on a fresh item because of the field default.
     */
    public int getCountry_type() {
        return country_type;
    }

    public void setCountry_type(int country_type) {
        this.country_type = country_type;
    }
}
