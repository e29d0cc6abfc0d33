package com.valvivio.video.bean.video2;

import android.os.Parcel;
import android.os.Parcelable;

/** 开播权限: 每项 0 未开始, 1 审核中, 2 已通过, 3 未通过 */
public class LiveAuth implements Parcelable {
    public int bindPhone;
    public int certification;
    public int imageVideo;

    public static final Creator<LiveAuth> CREATOR = new Creator<LiveAuth>() {
        @Override
        public LiveAuth createFromParcel(Parcel in) {
            return new LiveAuth(in);
        }

        @Override
        public LiveAuth[] newArray(int size) {
            return new LiveAuth[size];
        }
    };

    public LiveAuth() {
    }

    protected LiveAuth(Parcel in) {
        bindPhone = in.readInt();
        certification = in.readInt();
        imageVideo = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(bindPhone);
        dest.writeInt(certification);
        dest.writeInt(imageVideo);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
