package com.valvivio.video.bean.pay;

import java.io.Serializable;

/**
 * A red packet sent in a chat, handed back to the chat screen.
 */
public class ChatRedPackEntity implements Serializable {
}
