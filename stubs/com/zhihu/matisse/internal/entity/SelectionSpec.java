// Stand-in for Matisse's selection settings (com.zhihu.android:matisse, not served): the album screen
// hands back at most maxSelectable pictures.
package com.zhihu.matisse.internal.entity;

public final class SelectionSpec {

    private static final SelectionSpec INSTANCE = new SelectionSpec();

    public int maxSelectable = 1;

    private SelectionSpec() {
    }

    public static SelectionSpec getInstance() {
        return INSTANCE;
    }
}
