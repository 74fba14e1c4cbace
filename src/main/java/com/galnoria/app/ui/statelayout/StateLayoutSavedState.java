/*
 * Parcelable holder that carries StateLayoutConfig values through instance-state saving.
 * writeToParcel and the Parcel constructor must handle the fields in the same order, because a
 * Parcel is read back in sequence.
 */
package com.galnoria.app.ui.statelayout;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import java.util.ArrayList;

class StateLayoutSavedState extends View.BaseSavedState {
    /**
     * Android needs this static CREATOR field to rebuild the state from a Parcel.
     */
    public static final Creator<StateLayoutSavedState> CREATOR =
            new Creator<StateLayoutSavedState>() {
                @Override
                public StateLayoutSavedState createFromParcel(Parcel in) {
                    return new StateLayoutSavedState(in);
                }

                @Override
                public StateLayoutSavedState[] newArray(int size) {
                    return new StateLayoutSavedState[size];
                }
            };
    /**
     * writeInt unboxes these Integers, so each one must be set before writing.
     */
    Integer loadingLayoutRes, errorLayoutRes, emptyLayoutRes;
    ArrayList<Integer> progressColors;
    Integer loadingTextRes, emptyImageRes, errorTextRes, errorImageRes;
    String errorText, emptyText;

    StateLayoutSavedState(Parcelable superState) {
        super(superState);
    }

    private StateLayoutSavedState(Parcel in) {
        super(in);
        loadingLayoutRes = in.readInt();
        errorLayoutRes = in.readInt();
        emptyLayoutRes = in.readInt();
        // The Integer class loader is used to read the list's elements back.
        progressColors = in.readArrayList(Integer.class.getClassLoader());
        loadingTextRes = in.readInt();
        emptyImageRes = in.readInt();
        // Matches the write order, in which emptyText comes after emptyImageRes and errorText
        // comes last.
        this.emptyText = in.readString();
        errorTextRes = in.readInt();
        errorImageRes = in.readInt();
        this.errorText = in.readString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeInt(loadingLayoutRes);
        out.writeInt(errorLayoutRes);
        out.writeInt(emptyLayoutRes);
        out.writeList(progressColors);
        out.writeInt(loadingTextRes);
        out.writeInt(emptyImageRes);
        out.writeString(emptyText);
        out.writeInt(errorTextRes);
        out.writeInt(errorImageRes);
        out.writeString(errorText);
    }
}
