package com.valvivio.video.bean.solo;

import com.valvivio.video.bean.AttentionEntity;
import com.valvivio.video.bean.solo2.SoloEntity;

import java.io.Serializable;
import java.util.List;

/**
 * An anchor who takes one-to-one calls, as the old API lists it. status 1 is waiting for calls,
 * 3 is in a call; type 1 marks the list's spacer row and 16 its followed-users header, which
 * carries attentionList; soloType 2 and an allow list without "ellite" keep viewers from calling.
 */
public class OneToOneEntity implements Serializable {

    private String name;
    private String nickname;
    private String logourl;
    private String image_url;
    private String gender;
    private String birthday;
    private String location;
    private String distance;
    private int status;
    private int type;
    private String solo_id;
    private int soloType;
    private Integer price;
    private List<String> allow;
    private List<AttentionEntity> attentionList;

    /** Whether the list cell is playing the anchor's video. */
    public boolean isPlayer;

    public String getName() {
        return name;
    }

    public String getNickname() {
        return nickname;
    }

    public String getLogourl() {
        return logourl;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getGender() {
        return gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getLocation() {
        return location;
    }

    public String getDistance() {
        return distance;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSolo_id() {
        return solo_id;
    }

    public int getSoloType() {
        return soloType;
    }

    public Integer getPrice() {
        return price;
    }

    public List<String> getAllow() {
        return allow;
    }

    public List<AttentionEntity> getAttentionList() {
        return attentionList;
    }

    public void setAttentionList(List<AttentionEntity> attentionList) {
        this.attentionList = attentionList;
    }

    /**
     * The same anchor as the SoloEntity the call screens take.
     */
    public SoloEntity getSoloEntity() {
        SoloEntity soloEntity = new SoloEntity();
        soloEntity.setMlId(solo_id);
        soloEntity.setName(name);
        soloEntity.setNickname(nickname);
        soloEntity.setLogoUrl(logourl);
        soloEntity.setImageUrl(image_url);
        soloEntity.setLocation(location);
        soloEntity.setGender(gender);
        soloEntity.setBirthday(birthday);
        soloEntity.setStatus(status);
        soloEntity.setPrice(price == null ? 0 : price);
        return soloEntity;
    }
}
