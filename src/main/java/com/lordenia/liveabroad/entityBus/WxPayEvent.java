package com.lordenia.liveabroad.entityBus;

/**
 * Posted after a WeChat payment finished.
 */
public class WxPayEvent {
}
