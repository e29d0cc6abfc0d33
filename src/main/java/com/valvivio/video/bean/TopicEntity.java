/*
 * Describes one topic: its id, text, three image fields, and flags for scroll display, default
 * status and layout type. It can be passed between Android components as a Parcelable. Gson fills
 * it from JSON and maps the JSON key default onto mDefault, because default is a Java keyword. The
 * Parcel constructor reads the nine fields in the same order writeToParcel writes them, and
 * CREATOR calls that constructor when Android unparcels.
 */
package com.valvivio.video.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class TopicEntity implements Parcelable{
    private static final int IS_DEFAULT = 1;
    public static final int TYPE_NORMAL = 0x00;
    public static final int TYPE_FIELD = 0x01;

    public static final Creator<TopicEntity> CREATOR = new Creator<TopicEntity>() {
        @Override
        public TopicEntity createFromParcel(Parcel in) {
            return new TopicEntity(in);
        }

        @Override
        public TopicEntity[] newArray(int size) {
            return new TopicEntity[size];
        }
    };


    private long id;
    private String title;
    private String description;
    private String supericon;//超级话题封面图
    private String selectIcon;// 选中话题图标
    private String icon; //分类图标

    private int roll; // 是否展示在滚动区 0:否,1:是

    @SerializedName("default")
    private int mDefault; //是否为默认话题 0:否,1:是


    // 0：普通话题（显示为普通话题与联动话题）
    // 1：竖版话题
    private int type;

    /**
     * Reads id as a long first, then five strings, then roll, mDefault and type as ints. Changing
     * this order on one side without the other misaligns every later field.
     */
    protected TopicEntity(Parcel in) {
        id = in.readLong();
        title = in.readString();
        description = in.readString();
        supericon = in.readString();
        selectIcon = in.readString();
        icon = in.readString();
        roll = in.readInt();
        mDefault = in.readInt();
        type = in.readInt();
    }

    public TopicEntity() {
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setRoll(int roll) {
        this.roll = roll;
    }

    public int getRoll() {
        return roll;
    }

    public void setDefault(int def) {
        mDefault = def;
    }

    /**
     * Returns true only when the stored flag equals IS_DEFAULT (1). A value of 0, or any other
     * number such as 2, gives false.
     */
    public boolean isDefault() {
        return mDefault == IS_DEFAULT;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setSupericon(String supericon) {
        this.supericon = supericon;
    }

    public String getSupericon() {
        return supericon;
    }

    public void setSelectIcon(String selectIcon) {
        this.selectIcon = selectIcon;
    }

    public String getSelectIcon() {
        return selectIcon;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order must match the Parcel constructor. mDefault is sent as the raw int rather than
     * the isDefault boolean, so values other than 0 and 1 survive the round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(supericon);
        dest.writeString(selectIcon);
        dest.writeString(icon);
        dest.writeInt(roll);
        dest.writeInt(mDefault);
        dest.writeInt(type);
    }
}
