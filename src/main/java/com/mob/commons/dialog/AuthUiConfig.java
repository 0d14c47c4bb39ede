/*
 * Holds an immutable snapshot of the consent dialog's texts and colors, filled only through
 * AuthUiConfigBuilder, plus the default strings the builder starts from. Each default passes a
 * string-resource lookup and a built-in literal to ResourceHelper.getStringOrDefault.
 */
package com.mob.commons.dialog;

import com.mob.MobSDK;
import com.mob.commons.dialog.utils.ResourceHelper;

public class AuthUiConfig {
    /**
     * These static lookups run once, when the class is initialized, using whatever
     * MobSDK.getContext() returns at that moment.
     */
    public static final String defaultTitle = ResourceHelper.getStringOrDefault(ResourceHelper.getStringRes(MobSDK.getContext(),
                "mobcommon_authorize_dialog_title"), "服务授权");
    /**
     * The default content is HTML; AuthDialog renders it with Html.fromHtml and makes its link
     * clickable.
     */
    public static final String defaultContent = ResourceHelper.getStringOrDefault(ResourceHelper.getStringRes(MobSDK.getContext(),
                "mobcommon_authorize_dialog_content"), "为了给您提供Sampleservice相关产品服务，请您详细查看我们的隐私政策，详见<a href=\"http://www.policy-site.example/about/policy\">http://www.policy-site.example/about/policy</a>。如您同意我们的隐私政策，请点击“接受”，如您不同意我们的隐私政策，请点击“拒绝”。");
    public static final String defaultAccept = ResourceHelper.getStringOrDefault(ResourceHelper.getStringRes(MobSDK.getContext(),
                "mobcommon_authorize_dialog_accept"), "同意");
    public static final String defaultReject = ResourceHelper.getStringOrDefault(ResourceHelper.getStringRes(MobSDK.getContext(),
                "mobcommon_authorize_dialog_reject"), "拒绝");

    /**
     * A non-positive value means unset, and AuthDialog then keeps the layout's text size.
     */
    private int textSize;
    private String title;
    private String content;
    private String positiveText;
    private String negativeText;
    /**
     * These ids are -1 when unset. AuthDialog uses the matching color string whenever the color
     * resolved from an id is 0.
     */
    private int backgroundColorId;
    private int positiveColorId;
    private int negativeColorId;
    /**
     * Strings in Color.parseColor format; they may be null or empty, and AuthDialog then skips
     * them.
     */
    private String backgroundColorStr;
    private String positiveColorStr;
    private String negativeColorStr;

	/**
	 * Package-private so that only the builder creates instances; every field is copied, so later
	 * builder changes do not affect this object.
	 */
	AuthUiConfig(AuthUiConfigBuilder builder) {
        this.textSize = builder.textSize;
        this.title = builder.title;
        this.content = builder.content;
        this.positiveText = builder.positiveText;
        this.negativeText = builder.negativeText;
        this.backgroundColorId = builder.backgroundColorId;
        this.positiveColorId = builder.positiveColorId;
        this.negativeColorId = builder.negativeColorId;
        this.backgroundColorStr = builder.backgroundColorStr;
        this.positiveColorStr = builder.positiveColorStr;
        this.negativeColorStr = builder.negativeColorStr;
    }

    public int getTextSize() {
        return textSize;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getPositiveText() {
        return positiveText;
    }

    public String getNegativeText() {
        return negativeText;
    }

    public int getBackgroundColorId() {
        return backgroundColorId;
    }

    public int getPositiveColorId() {
        return positiveColorId;
    }

    public int getNegativeColorId() {
        return negativeColorId;
    }

    public String getBackgroundColorStr() {
        return backgroundColorStr;
    }

    public String getPositiveColorStr() {
        return positiveColorStr;
    }

    public String getNegativeColorStr() {
        return negativeColorStr;
    }

}
