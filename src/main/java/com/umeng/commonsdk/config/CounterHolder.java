/*
 * Holds one global mutable int counter, starting at zero.
 */
package com.umeng.commonsdk.config;

public final class CounterHolder {


    public static int count = 0;

}
