package com.netease.cbg.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.netease.cbg.R;
import com.netease.cbg.fragment.EquipVideoFragment;
import com.netease.cbg.models.Equip;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import run.Await;
import run.Games;
import run.TestApp;
import run.Views;

/**
 * An item's video card (EquipVideoFragment, which nothing in the program creates yet: built by its
 * own newInstance) registers its player's network receiver: when the connection turns to mobile
 * data while the video plays, it warns once about the data use.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class NetworkChangeReceiverTest {

    @Test
    public void mobileDataWhileTheVideoPlaysIsWarnedOnce() throws IOException, InterruptedException {
        Games.enter("xyq");
        Context app = RuntimeEnvironment.getApplication();
        Equip equip = new Equip();
        equip.product = "xyq";
        Equip.VideoInfo video = new Equip.VideoInfo();
        // the video's host (a CDN): one second of silence that the player plays as audio
        HttpServer host = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        host.createContext("/v.wav", exchange -> {
            byte[] wav = silence();
            exchange.sendResponseHeaders(200, wav.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(wav);
            }
        });
        host.start();
        video.video_url = "http://127.0.0.1:" + host.getAddress().getPort() + "/v.wav";
        video.width = 16;
        video.height = 9;
        EquipVideoFragment card = EquipVideoFragment.Companion.newInstance(video, 0, List.of(video), equip);
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        page.getSupportFragmentManager().beginTransaction().add(android.R.id.content, card).commitNow();

        page.findViewById(R.id.iv_play).performClick();
        // the player's own thread works by the clock, which runs only as the main looper's time
        // passes: step by step, each looper catching up before the page looks at the player
        for (int i = 0; i < 2000 && !card.isPlaying(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                shadowOf(looper).idle();
            }
            Thread.sleep(5);
        }
        assertTrue(card.isPlaying());
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Await.until(() -> Views.toast() != null);
        assertEquals("您正在使用移动网络，请注意流量消耗", Views.toast());

        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
    }

    /** One second of silent 8 kHz 16-bit mono PCM as a WAV file. */
    private static byte[] silence() {
        int data = 16000;
        ByteBuffer wav = ByteBuffer.allocate(44 + data).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes()).putInt(36 + data).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes()).putInt(data);
        return wav.array();
    }
}
