// Stand-in for a fling-swipe card stack listener type (not served) that the app's code implements
// (ChosenCardFlingListener): a(Object) receives a card's item. The stand-in card stack takes its item
// taps through SwipeFlingAdapterView.OnItemClickListener.
package com.lorentzos.flingswipe;

public interface h {
    void a(Object dataObject);
}
