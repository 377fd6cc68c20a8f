/*
 * Holds the "mine" page tips and carries them between components as a Parcelable. is_upload is a
 * nullable Integer, so the parcel marks it with a presence byte. The Parcel constructor and
 * writeToParcel must keep the same order: is_tips, then the byte and optional int, then
 * version_code.
 */
package com.zalterio.vbook.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The tips of the "mine" page: is_tips 1 = an unread feedback reply, is_upload 1 = a newer
 * version (version_code). Handed to SetActivity for its row badges.
 */
public class TipsInfoBean implements Parcelable {

    public int is_tips;
    /**
     * Integer rather than int, so a missing key stays null and can be told apart from 0. Unboxing
     * a null value throws NullPointerException.
     */
    public Integer is_upload;
    public String version_code;

    /**
     * The no-argument constructor leaves is_tips 0 and the other two fields null.
     */
    public TipsInfoBean() {
    }

    protected TipsInfoBean(Parcel in) {
        is_tips = in.readInt();
        // Byte 0 means null was written and no int follows, so the int is read only when the byte
        // is non-zero.
        is_upload = in.readByte() == 0 ? null : in.readInt();
        version_code = in.readString();
    }

    public int is_tips() {
        return is_tips;
    }

    public void set_tips(int is_tips) {
        this.is_tips = is_tips;
    }

    /**
     * Returns the boxed value, which may be null; comparing it as an int unboxes it and throws on
     * null.
     */
    public Integer is_upload() {
        return is_upload;
    }

    public String getVersion_code() {
        return version_code;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(is_tips);
        // For null, only the marker byte is written. Writing an int here would shift version_code
        // and break the read in the Parcel constructor.
        if (is_upload == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(is_upload);
        }
        dest.writeString(version_code);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TipsInfoBean> CREATOR = new Creator<TipsInfoBean>() {
        @Override
        public TipsInfoBean createFromParcel(Parcel in) {
            return new TipsInfoBean(in);
        }

        @Override
        public TipsInfoBean[] newArray(int size) {
            return new TipsInfoBean[size];
        }
    };
}
