// Stand-in for SmartRefreshLayout's refresh listener (not served), under the short name the app's
// code uses: j_() is called when the user pulls the list down to reload it.
package com.scwang.smartrefresh.layout.f;

public interface c_2 {
    void j_();
}
