package com.valvivio.video.mvp.event;

/**
 * Posted once the login data has been saved.
 */
public class LoginEvent {
}
