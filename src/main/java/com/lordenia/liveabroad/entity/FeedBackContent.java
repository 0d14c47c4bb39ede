/*
 * Holds one feedback message body as a plain mutable bean: a no-argument constructor plus a getter
 * and setter for each of its thirteen fields, with no logic or checks between them. Fields keep
 * Java defaults (0 for the int fields, null for the String fields) until a setter runs, so readers
 * must handle null text and image values. The im_custom_ fields come in matching from and to
 * groups of nick, image and id.
 */
package com.lordenia.liveabroad.entity;

public class FeedBackContent {
    /**
     * Read and written only through its accessor pair; the class puts no range on it, so any int a
     * caller sets is kept as is.
     */
    private int im_custom_type;
    private String content;
    private String image;
    private int appId;
    private int platform;
    private String version;
    private String channel;
    private String im_custom_nickfrom;
    private String im_custom_imagefrom;
    /**
     * The id fields on both sides are int, unlike the String nick and image fields beside them, so
     * an id that was never set reads as 0 rather than null.
     */
    private int im_custom_idfrom;
    private String im_custom_nickto;
    private String im_custom_imageto;
    private int im_custom_idto;

    /**
     * Leaves every field at its default; no constructor fills the fields in one step, so each
     * value must be set on its own.
     */
    public FeedBackContent() {
    }

    public int getIm_custom_type() {
        return im_custom_type;
    }

    public void setIm_custom_type(int im_custom_type) {
        this.im_custom_type = im_custom_type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getIm_custom_nickfrom() {
        return im_custom_nickfrom;
    }

    public void setIm_custom_nickfrom(String im_custom_nickfrom) {
        this.im_custom_nickfrom = im_custom_nickfrom;
    }

    public String getIm_custom_imagefrom() {
        return im_custom_imagefrom;
    }

    public void setIm_custom_imagefrom(String im_custom_imagefrom) {
        this.im_custom_imagefrom = im_custom_imagefrom;
    }

    public int getIm_custom_idfrom() {
        return im_custom_idfrom;
    }

    public void setIm_custom_idfrom(int im_custom_idfrom) {
        this.im_custom_idfrom = im_custom_idfrom;
    }

    public String getIm_custom_nickto() {
        return im_custom_nickto;
    }

    public void setIm_custom_nickto(String im_custom_nickto) {
        this.im_custom_nickto = im_custom_nickto;
    }

    public String getIm_custom_imageto() {
        return im_custom_imageto;
    }

    public void setIm_custom_imageto(String im_custom_imageto) {
        this.im_custom_imageto = im_custom_imageto;
    }

    public int getIm_custom_idto() {
        return im_custom_idto;
    }

    public void setIm_custom_idto(int im_custom_idto) {
        this.im_custom_idto = im_custom_idto;
    }
}
