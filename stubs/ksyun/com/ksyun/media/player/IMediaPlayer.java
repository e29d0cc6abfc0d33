/*
 * A plain stand-in for the KSY (Kingsoft Cloud) player SDK's IMediaPlayer, written for this app.
 * It declares only what the app's code calls on a player handed to its listeners (start, pause)
 * and the listener interfaces it implements. The player behind it is the stand-in KSYTextureView,
 * which decodes and renders nothing.
 */
package com.ksyun.media.player;

public interface IMediaPlayer {

    void start();

    void pause();

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }

    interface OnInfoListener {
        boolean onInfo(IMediaPlayer mp, int what, int extra);
    }

    interface OnSeekCompleteListener {
        void onSeekComplete(IMediaPlayer mp);
    }
}
