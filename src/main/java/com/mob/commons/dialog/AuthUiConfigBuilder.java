/*
 * Collects dialog texts and colors through validating setters and produces an AuthUiConfig. The
 * constructor seeds a text size of 18 and the default texts from AuthUiConfig. Each text or id
 * setter ignores empty strings and non-positive values, so callers can pass optional values
 * straight through and keep the earlier value. Color strings are stored as given, including null.
 */
package com.mob.commons.dialog;

import android.text.TextUtils;

public class AuthUiConfigBuilder {
    /**
     * -1 marks the size as unset, but the constructor immediately replaces it with 18.
     */
    int textSize = -1;
    String title;
    String content;
    String positiveText;
    String negativeText;
    /**
     * -1 means no resource id was supplied; AuthDialog then relies on the matching color string.
     */
    int backgroundColorId = -1;
    int positiveColorId = -1;
    int negativeColorId = -1;
    String backgroundColorStr;
    String positiveColorStr;
    String negativeColorStr;

    public AuthUiConfigBuilder() {
        setTextSize(18);
        setTitle(AuthUiConfig.defaultTitle);
        setContent(AuthUiConfig.defaultContent);
        setPositiveText(AuthUiConfig.defaultAccept);
        setNegativeText(AuthUiConfig.defaultReject);
    }

    public AuthUiConfig build() {
        return new AuthUiConfig(this);
    }

    public AuthUiConfigBuilder setTextSize(int textSize) {
        // Example: setTextSize(0) or setTextSize(-5) leaves the seeded 18 in place.
        if(textSize > 0) {
            this.textSize = textSize;
        }
        return this;
    }

    public AuthUiConfigBuilder setTitle(String title) {
        // Null or empty input keeps the current value, so defaults survive missing overrides.
        if(!TextUtils.isEmpty(title)) {
            this.title = title;
        }
        return this;
    }

    public AuthUiConfigBuilder setContent(String content) {
        if(!TextUtils.isEmpty(content)) {
            this.content = content;
        }
        return this;
    }

    public AuthUiConfigBuilder setPositiveText(String positiveText) {
        if(!TextUtils.isEmpty(positiveText)) {
            this.positiveText = positiveText;
        }
        return this;
    }

    public AuthUiConfigBuilder setNegativeText(String negativeText) {
        if(!TextUtils.isEmpty(negativeText)) {
            this.negativeText = negativeText;
        }
        return this;
    }

    public AuthUiConfigBuilder setBackgroundColorId(int resId) {
        // Resource ids must be positive; 0 or a negative value leaves -1 in place.
        if(resId > 0) {
            this.backgroundColorId = resId;
        }
        return this;
    }

    public AuthUiConfigBuilder setPositiveColorId(int resId) {
        if(resId > 0) {
            this.positiveColorId = resId;
        }
        return this;
    }

    public AuthUiConfigBuilder setNegativeColorId(int resId) {
        if(resId > 0) {
            this.negativeColorId = resId;
        }
        return this;
    }

    public AuthUiConfigBuilder setBackgroundColorStr(String backgroundColorStr) {
        // Not validated here; AuthDialog checks for empty strings and parse errors when it applies
        // the color.
        this.backgroundColorStr = backgroundColorStr;
        return this;
    }

    public AuthUiConfigBuilder setPositiveColorStr(String str) {
        this.positiveColorStr = str;
        return this;
    }

    public AuthUiConfigBuilder setNegativeColorStr(String str) {
        this.negativeColorStr = str;
        return this;
    }
}
