// Stand-in for the danmaku library's item type (not served), under the short member names the app's
// code uses: b(color) sets the text colour, a(sp) the text size.
package com.opendanmaku;

public interface IDanmakuItem {
    void b(int textColor);

    void a(int textSizeSp);
}
