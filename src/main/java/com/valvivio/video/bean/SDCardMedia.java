/*
 * Parcelable description of one media file: a type code, a path, a long duration and a display
 * duration string. writeToParcel and the Parcel constructor handle the fields in the same order
 * (int, string, long, string). A change to one must be mirrored in the other, or the fields are
 * read back misaligned.
 */
package com.valvivio.video.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * sd卡媒体文件的bean实体类
 */

public class SDCardMedia implements Parcelable {
    public int mediaType;    //1音频，2视频
    public String mediaPath;
    public long mediaDuration;
    public String videoDuration;    //视频时长

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mediaType);
        dest.writeString(this.mediaPath);
        dest.writeLong(this.mediaDuration);
        dest.writeString(this.videoDuration);
    }

    public SDCardMedia() {
    }

    protected SDCardMedia(Parcel in) {
        this.mediaType = in.readInt();
        this.mediaPath = in.readString();
        this.mediaDuration = in.readLong();
        this.videoDuration = in.readString();
    }

    /**
     * Android recreates Parcelable objects through a public static field named CREATOR, so this
     * name is required.
     */
    public static final Parcelable.Creator<SDCardMedia> CREATOR = new Parcelable.Creator<SDCardMedia>() {
        @Override
        public SDCardMedia createFromParcel(Parcel source) {
            return new SDCardMedia(source);
        }

        @Override
        public SDCardMedia[] newArray(int size) {
            return new SDCardMedia[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because none of the fields is a file descriptor.
        return 0;
    }
}
