/*
 * Lets the Parcelable framework rebuild FragmentTabHostSavedState from a parcel and make arrays of
 * it, through the constructor that takes a byte.
 */
package com.lordenia.liveabroad.fragment;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int i) {
        return new FragmentTabHostSavedState[i];
    }

    @Override
    public final Object createFromParcel(Parcel src) {
        return new FragmentTabHostSavedState(src, (byte) 0);
    }
}
