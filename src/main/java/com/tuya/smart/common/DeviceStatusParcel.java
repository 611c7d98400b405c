/*
 * Holds four integer status slots and carries them across Android process boundaries through a
 * Parcel. Parcel values are read back by position, so writeToParcel and the Parcel constructor
 * must keep the same field order. The is...Active checks count every value other than
 * STATUS_DISABLED as active, including STATUS_UNSET and any unknown number.
 */
package com.tuya.smart.common;

import android.os.Parcel;
import android.os.Parcelable;

public class DeviceStatusParcel implements Parcelable {

    public static final int STATUS_UNSET = 0;
    public static final int STATUS_ENABLED = 1;
    public static final int STATUS_DISABLED = 2;

    private int first;
    private int second;
    private int third;
    private int fourth;

    public DeviceStatusParcel(int first, int second, int third, int fourth) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }


    /**
     * Reads the fields in exactly the order writeToParcel writes them; reordering either side
     * would silently swap slot values.
     */
    private DeviceStatusParcel(Parcel in) {
        first = in.readInt();
        second = in.readInt();
        third = in.readInt();
        fourth = in.readInt();
    }

    /**
     * The Parcelable contract requires this static field, through which instances are rebuilt from
     * a Parcel or allocated as arrays.
     */
    public static final Creator<DeviceStatusParcel> CREATOR = new Creator<DeviceStatusParcel>() {
        @Override
        public DeviceStatusParcel createFromParcel(Parcel source) {
            return new DeviceStatusParcel(source);
        }

        @Override
        public DeviceStatusParcel[] newArray(int size) {
            return new DeviceStatusParcel[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero because the parcel carries only plain ints and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(first);
        dest.writeInt(second);
        dest.writeInt(third);
        dest.writeInt(fourth);
    }

    public int getFirst() {
        return first;
    }

    public void setFirst(int first) {
        this.first = first;
    }

    public int getSecond() {
        return second;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    public int getThird() {
        return third;
    }

    public void setThird(int third) {
        this.third = third;
    }

    public int getFourth() {
        return fourth;
    }

    public void setFourth(int fourth) {
        this.fourth = fourth;
    }

    public boolean isFirstActive() {
        // For example, first = 0 (unset) or 7 gives true, and only first = 2 gives false.
        return this.first != STATUS_DISABLED;
    }


    public boolean isFourthActive() {
        return this.fourth != STATUS_DISABLED;
    }

    public boolean isThirdActive() {
        return this.third != STATUS_DISABLED;
    }

    public boolean isSecondActive() {
        return this.second != STATUS_DISABLED;
    }
}
