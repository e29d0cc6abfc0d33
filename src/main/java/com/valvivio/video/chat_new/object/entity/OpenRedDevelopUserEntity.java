package com.valvivio.video.chat_new.object.entity;

/**
 * A user who opened a red packet.
 */
public class OpenRedDevelopUserEntity {
}
