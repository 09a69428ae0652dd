/*
 * Carries one entry's data in public fields and lets it travel as a Parcelable. writeToParcel
 * writes the seventeen fields in a fixed order, the Parcel constructor reads them back in that
 * same order, and CREATOR calls that constructor to rebuild single instances and makes typed
 * arrays.
 */
package com.evteno.learndaysandmonthsfree.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One day, month or main screen tile: its name, picture and sounds. Parcelable, so a list of them
 * can travel in an intent.
 */
public class DayAndMonthModel implements Parcelable {
    public int Id;
    public String Name;
    public String UrlImage;
    public String PathImage;
    public String Description;
    public int DrawableIdImage;
    public int RawSound;
    public int RawPhonic;
    public String UrlSound;
    public String PathSound;
    public String UrlPhonic;
    public String PathPhonic;
    public String IdYoutube;
    public int StartTimeYoutube;
    public int EndTimeYoutube;
    public String Type;
    public String SubType;

    public DayAndMonthModel() {
    }

    /**
     * The reads must mirror writeToParcel field for field and type for type. Adding, removing or
     * reordering a field on one side only shifts every later value and corrupts the rebuilt
     * object.
     */
    protected DayAndMonthModel(Parcel in) {
        Id = in.readInt();
        Name = in.readString();
        UrlImage = in.readString();
        PathImage = in.readString();
        Description = in.readString();
        DrawableIdImage = in.readInt();
        RawSound = in.readInt();
        RawPhonic = in.readInt();
        UrlSound = in.readString();
        PathSound = in.readString();
        UrlPhonic = in.readString();
        PathPhonic = in.readString();
        IdYoutube = in.readString();
        StartTimeYoutube = in.readInt();
        EndTimeYoutube = in.readInt();
        Type = in.readString();
        SubType = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(Id);
        dest.writeString(Name);
        dest.writeString(UrlImage);
        dest.writeString(PathImage);
        dest.writeString(Description);
        dest.writeInt(DrawableIdImage);
        dest.writeInt(RawSound);
        dest.writeInt(RawPhonic);
        dest.writeString(UrlSound);
        dest.writeString(PathSound);
        dest.writeString(UrlPhonic);
        dest.writeString(PathPhonic);
        dest.writeString(IdYoutube);
        dest.writeInt(StartTimeYoutube);
        dest.writeInt(EndTimeYoutube);
        dest.writeString(Type);
        dest.writeString(SubType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The platform looks this field up by the exact name CREATOR when unparcelling, so it must
     * stay public, static and named this way.
     */
    public static final Creator<DayAndMonthModel> CREATOR = new Creator<DayAndMonthModel>() {
        @Override
        public DayAndMonthModel createFromParcel(Parcel in) {
            return new DayAndMonthModel(in);
        }

        @Override
        public DayAndMonthModel[] newArray(int size) {
            return new DayAndMonthModel[size];
        }
    };
}
