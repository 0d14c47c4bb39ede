// Stand-in for the danmaku library's item type (not served): setTextColor(color) sets the text
// colour, setTextSize(sp) the text size.
package com.opendanmaku;

public interface IDanmakuItem {
    void setTextColor(int textColor);

    void setTextSize(int textSizeSp);
}
