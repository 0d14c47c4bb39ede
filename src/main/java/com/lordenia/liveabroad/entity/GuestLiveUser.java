/*
 * Declares an empty class with no fields, methods or state of its own.
 */
package com.lordenia.liveabroad.entity;

public class GuestLiveUser {
}
