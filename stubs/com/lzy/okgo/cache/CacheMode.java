// Stand-in for the OkGo 2.x HTTP library (not served): the cache modes the app sets. Requests are never cached.
package com.lzy.okgo.cache;

public enum CacheMode {
    /** Every request goes to the network; nothing is stored. */
    NO_CACHE
}
