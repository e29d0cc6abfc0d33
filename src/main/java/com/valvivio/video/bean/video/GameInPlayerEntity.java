package com.valvivio.video.bean.video;

public class GameInPlayerEntity {
    private String name;
    private String icon_url;
    private String game_url;

    public String getName() {
        return name;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public String getGame_url() {
        return game_url;
    }

    public void setGame_url(String game_url) {
        this.game_url = game_url;
    }
}
