package com.lordenia.liveabroad.net;

/**
 * Supertype of ApiClient. ApiClient uses no inherited member.
 */
public class BaseApi {
}
