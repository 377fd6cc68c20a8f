/*
 * Immutable event for a favourite change on a list row. Either constructor sets type, position and
 * id once, and getters read them. As a Parcelable it is written and read in the order type,
 * position, id.
 */
package com.zalterio.vbook.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A favourite change of a list row: type 101 = the row at position changed, 103 = reload the list.
 */
public class ZalteRioCollectionBean implements Parcelable {
    private int type;
    private int position;
    private int id;

    /**
     * For example, (101, 3, 42) reports that the row at position 3, with id 42, changed.
     */
    public ZalteRioCollectionBean(int type, int position, int id) {
        this.type = type;
        this.position = position;
        this.id = id;
    }

    /**
     * Must read in the order writeToParcel writes. All three are ints, so a swapped order would
     * mix position and id without any error.
     */
    protected ZalteRioCollectionBean(Parcel in) {
        type = in.readInt();
        position = in.readInt();
        id = in.readInt();
    }

    public int getType() {
        return type;
    }

    public int getPosition() {
        return position;
    }

    public int getId() {
        return id;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeInt(position);
        dest.writeInt(id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ZalteRioCollectionBean> CREATOR = new Creator<ZalteRioCollectionBean>() {
        @Override
        public ZalteRioCollectionBean createFromParcel(Parcel in) {
            return new ZalteRioCollectionBean(in);
        }

        @Override
        public ZalteRioCollectionBean[] newArray(int size) {
            return new ZalteRioCollectionBean[size];
        }
    };
}
