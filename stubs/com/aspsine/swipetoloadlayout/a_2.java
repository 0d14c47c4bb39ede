// Stand-in for SwipeToLoadLayout's load-more listener (not served), under the short name some of the
// app's code uses; SwipeToLoadLayout.a(a_2) registers it like setOnLoadMoreListener.
package com.aspsine.swipetoloadlayout;

public interface a_2 extends OnLoadMoreListener {
}
