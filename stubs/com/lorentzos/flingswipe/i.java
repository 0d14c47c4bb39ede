// Stand-in for the fling-swipe card stack's fling listener (not served), under the short names the
// app's code uses: a() remove the top item from the adapter, b() the top card left to the left,
// a(Object) it left to the right with its item, a(int) items left after a card went, a(float) drag
// progress of the top card from -1 (left) to 1 (right), 0 when it is let go.
package com.lorentzos.flingswipe;

public interface i {
    void a();

    void b();

    void a(Object dataObject);

    void a(int itemsInAdapter);

    void a(float scrollProgressPercent);
}
