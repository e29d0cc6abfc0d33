package com.valvivio.video.bean.socket;

import java.util.List;

public class ChatCommentEntityArray {
    private List<ChatCommentEntity> cl;

    public List<ChatCommentEntity> getCl() {
        return cl;
    }
}
