// Stand-in for SmartRefreshLayout's load-more listener (not served), under the short name the app's
// code uses: i_() is called when the user pulls up at the end of the list for the next page.
package com.scwang.smartrefresh.layout.f;

public interface b_2 {
    void i_();
}
