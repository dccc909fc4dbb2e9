// Stand-in for the Play services access scope, which this project does not have.
package com.google.android.gms.a.a;

import android.os.Parcel;
import android.os.Parcelable;

public class i implements Parcelable {
    public static final Creator<i> CREATOR = new Creator<i>() {
        @Override
        public i createFromParcel(Parcel source) {
            return new i(source.readString());
        }

        @Override
        public i[] newArray(int size) {
            return new i[size];
        }
    };

    public final String name;

    public i(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof i && name.equals(((i) o).name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }
}
