package com.valvivio.video.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.valvivio.flavor.activity.AppTest;
import com.valvivio.video.RoomExtras;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** Job 33: the games of a live room (the game button, the game panel, GameView playing one). */
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class GameViewTest extends AppTest {

    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aGameChosenInTheRoomsPanelIsPlayedOverTheRoom() {
        RoomExtras.logIn("10001");
        RoomExtras.openRoom(mRun, "v20001");

        RoomExtras.tap(mRun, "player_bottom_game_btn");
        assertTrue(RoomExtras.waitForText(mRun, "欢乐捕鱼", 5000));
        RoomExtras.tapText(mRun, "欢乐捕鱼");
        mRun.settle(1000);

        View game = RoomExtras.find(mRun, "game_layout");
        assertTrue(game != null);
        WebView page = webView(game);
        assertTrue(page != null && page.isShown());
        assertEquals("https://h5.streamhub.example/game/fish", shadowOf(page).getLastLoadedUrl());
    }
}
