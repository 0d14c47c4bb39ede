package com.lordenia.liveabroad.entityBus;

/**
 * A message from the service account arrived.
 */
public class ServiceReplyEvent {
}
