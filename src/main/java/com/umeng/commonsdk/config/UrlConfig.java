/*
 * Holds two HTTPS log endpoint URLs as reassignable static strings.
 */
package com.umeng.commonsdk.config;

public final class UrlConfig {

    public static String logUrl = "https://ulogs.umeng.com/unify_logs";

    public static String cloudLogUrl = "https://ulogs.umengcloud.com/unify_logs";

}
