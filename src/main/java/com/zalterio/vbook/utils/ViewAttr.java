/*
 * Holds a view's left, top, right and bottom bounds plus a mode value, and passes the bounds
 * across a Parcel through writeToParcel, the Parcel constructor and CREATOR.
 */
package com.zalterio.vbook.utils;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * view信息
 */

public class ViewAttr implements Parcelable {

    private int left;
    private int top;
    private int right;
    private int bottom;
    public int mode;

    public ViewAttr() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getBottom() {
        return bottom;
    }

    public int getRight() {
        return right;
    }

    public int getLeft() {
        return left;
    }

    public int getTop() {
        return top;
    }

    public void setBottom(int bottom) {
        this.bottom = bottom;
    }

    public void setRight(int right) {
        this.right = right;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public void setTop(int top) {
        this.top = top;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Written as left, top, right, bottom; the Parcel constructor must read back in exactly
        // this order, or the values land in the wrong fields.
        parcel.writeInt(left);
        parcel.writeInt(top);
        parcel.writeInt(right);
        parcel.writeInt(bottom);
    }

    /**
     * Reads the four ints in the same order writeToParcel wrote them.
     */
    public ViewAttr(Parcel parcel) {
        left = parcel.readInt();
        top = parcel.readInt();
        right = parcel.readInt();
        bottom = parcel.readInt();
    }

    /**
     * Parcelable needs this static CREATOR to rebuild instances; each one is built through the
     * Parcel constructor.
     */
    public static final Creator<ViewAttr> CREATOR = new Creator<ViewAttr>() {

        @Override
        public ViewAttr createFromParcel(Parcel in) {
            return new ViewAttr(in);
        }

        @Override
        public ViewAttr[] newArray(int size) {
            return new ViewAttr[size];
        }
    };
}
