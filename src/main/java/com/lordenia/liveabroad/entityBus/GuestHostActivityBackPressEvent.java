package com.lordenia.liveabroad.entityBus;

/**
 * Posted when back is pressed on the guest room screen.
 */
public class GuestHostActivityBackPressEvent {
}
