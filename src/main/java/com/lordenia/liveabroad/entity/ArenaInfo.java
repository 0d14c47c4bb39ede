/*
 * Plain mutable holder for arena data, filled field by field through setters because it has no
 * constructor of its own. Ids and user fields are ints, while diamond and the token and channel
 * values are Strings, so unset fields read as 0 or null. Nothing else in the class reads or checks
 * these values.
 */
package com.lordenia.liveabroad.entity;

public class ArenaInfo {
    private int sender;
    /**
     * agora_token and src_agora_token are separate String fields, each with its own getter and
     * setter, and neither is derived from the other.
     */
    private String agora_token;
    private String channelId;
    private String src_agora_token;
    /**
     * Kept as a String, so any numeric use needs parsing by the caller.
     */
    private String diamond;
    private int start_user;
    private int lvb_arena_id;
    private String im_custom_imagefrom;
    private String im_custom_nickfrom;
    private int im_custom_idfrom;
    private String lvb_la_liu;


    public int getSender() {
        return sender;
    }

    public void setSender(int sender) {
        this.sender = sender;
    }

    public String getAgora_token() {
        return agora_token;
    }

    public void setAgora_token(String agora_token) {
        this.agora_token = agora_token;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getSrc_agora_token() {
        return src_agora_token;
    }

    public void setSrc_agora_token(String src_agora_token) {
        this.src_agora_token = src_agora_token;
    }

    public int getStart_user() {
        return start_user;
    }

    public void setStart_user(int start_user) {
        this.start_user = start_user;
    }

    public int getLvb_arena_id() {
        return lvb_arena_id;
    }

    public void setLvb_arena_id(int lvb_arena_id) {
        this.lvb_arena_id = lvb_arena_id;
    }

    public String getIm_custom_imagefrom() {
        return im_custom_imagefrom;
    }

    public void setIm_custom_imagefrom(String im_custom_imagefrom) {
        this.im_custom_imagefrom = im_custom_imagefrom;
    }

    public String getIm_custom_nickfrom() {
        return im_custom_nickfrom;
    }

    public void setIm_custom_nickfrom(String im_custom_nickfrom) {
        this.im_custom_nickfrom = im_custom_nickfrom;
    }

    public int getIm_custom_idfrom() {
        return im_custom_idfrom;
    }

    public void setIm_custom_idfrom(int im_custom_idfrom) {
        this.im_custom_idfrom = im_custom_idfrom;
    }

    public String getLvb_la_liu() {
        return lvb_la_liu;
    }

    public void setLvb_la_liu(String lvb_la_liu) {
        this.lvb_la_liu = lvb_la_liu;
    }

    public String getDiamond() {
        return diamond;
    }

    public void setDiamond(String diamond) {
        this.diamond = diamond;
    }

    /**
     * Prints only start_user, lvb_arena_id, the three im_custom fields, lvb_la_liu and diamond.
     * sender, agora_token, channelId and src_agora_token never appear in the output, so a logged
     * instance does not show them.
     */
    @Override
    public String toString() {
        return "ArenaInfo{" +
                "start_user=" + start_user +
                ", lvb_arena_id=" + lvb_arena_id +
                ", im_custom_imagefrom='" + im_custom_imagefrom + '\'' +
                ", im_custom_nickfrom='" + im_custom_nickfrom + '\'' +
                ", im_custom_idfrom=" + im_custom_idfrom +
                ", lvb_la_liu='" + lvb_la_liu + '\'' +
                ", diamond='" + diamond + '\'' +
                '}';
    }
}
