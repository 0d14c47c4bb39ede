/*
 * Saves a tab host's current tab tag across view state restoration: writeToParcel appends curTab
 * after the superclass state, and the Parcel constructor reads it back in that same order.
 */
package com.lordenia.liveabroad.fragment;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

final class FragmentTabHostSavedState extends View.BaseSavedState {
    public static final Parcelable.Creator<FragmentTabHostSavedState> CREATOR = new SavedStateCreator();
    String curTab;

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeString(this.curTab);
    }

    @Override
    public final String toString() {
        return "FragmentTabHost.SavedState{" + Integer.toHexString(System.identityHashCode(this)) + " curTab=" + this.curTab + "}";
    }

    FragmentTabHostSavedState(Parcelable superState) {
        super(superState);
    }

    private FragmentTabHostSavedState(Parcel in) {
        super(in);
        this.curTab = in.readString();
    }

    /**
     * The byte argument is ignored; it only gives SavedStateCreator a constructor it can reach.
     */
    FragmentTabHostSavedState(Parcel parcel, byte b) {
        this(parcel);
    }

}
