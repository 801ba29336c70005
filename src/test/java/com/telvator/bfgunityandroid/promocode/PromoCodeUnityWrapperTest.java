/*
 * Drives PromoCodeUnityWrapper.ValidatePromoCode against a StandInServer that knows one code,
 * SPRING, for game token game-1, and checks which Unity method hears back and with what JSON.
 * Before each test, the game-services test support and both Volley layers are started, the
 * promo-code service URL setting is pointed at the server with its {GAME_TOKEN} placeholder in the
 * path, and the token is set. The server is stopped after each test. validate() calls the wrapper,
 * waits until a new Unity message appears, and returns the last one recorded.
 */
package com.telvator.bfgunityandroid.promocode;

import com.telvator.bfglib.GameServicesTestSupport;
import com.telvator.bfglib.bfgSettings;
import com.telvator.bfglib.bfgnetworking.MockVolley;
import com.telvator.bfglib.bfgnetworking.bfgVolley;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.unity3d.player.UnityPlayer;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.TimeUnit;

import server.GameServicesEndpoints;
import server.StandInServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PromoCodeUnityWrapperTest {
    private StandInServer server;

    @Before
    public void start() throws Exception {
        GameServicesTestSupport.start();
        bfgVolley.initialize();
        MockVolley.initialize();
        // Started with 0, so the URL written below is read back from the running server rather
        // than fixed in the test.
        server = new StandInServer().start(0);
        bfgSettings.set("bfg_promo_code_service_url", server.getUrl() + "/promocode/v1/gametoken/{GAME_TOKEN}/validate");
        bfgSettings.set(bfgSettings.BFG_SETTING_GAME_SERVICE_TOKEN, "game-1");
        GameServicesEndpoints.of(server).addPromoCode("game-1", "SPRING", "100 coins");
    }

    @After
    public void stop() {
        server.stop();
    }

    private String[] validate(int id, String code) throws InterruptedException {
        int before = UnityPlayer.sentMessages().size();
        PromoCodeUnityWrapper.ValidatePromoCode(id, code, "Receiver", "OnSuccess", "OnError");
        // Blocks until a message has been added after the call, so the network answer is awaited
        // instead of racing the assertions.
        GameServicesTestSupport.runUntil(() -> UnityPlayer.sentMessages().size() > before);
        List<String[]> messages = UnityPlayer.sentMessages();
        return messages.get(messages.size() - 1);
    }

    @Test
    public void acceptedCodeReachesUnityWithTheServersAnswer() throws Exception {
        String[] message = validate(7, "SPRING");
        assertArrayEquals(new String[]{"Receiver", "OnSuccess"}, new String[]{message[0], message[1]});
        JsonObject json = JsonParser.parseString(message[2]).getAsJsonObject();
        assertEquals(7, json.get("validationId").getAsInt());
        // messagePayload arrives as a string that holds its own JSON, so it is parsed a second
        // time to reach reward.
        assertEquals("100 coins", JsonParser.parseString(json.get("messagePayload").getAsString()).getAsJsonObject().get("reward").getAsString());
    }

    @Test
    public void rejectedAndRedeemedCodesReachTheErrorListener() throws Exception {
        // WINTER is unknown to the server and fails. SPRING then succeeds once, and the same code
        // sent again goes to OnError. That second error still carries its own validationId 10,
        // which lets Unity match the answer to its request.
        assertEquals("OnError", validate(8, "WINTER")[1]);
        validate(9, "SPRING");
        String[] again = validate(10, "SPRING");
        assertEquals("OnError", again[1]);
        assertEquals(10, JsonParser.parseString(again[2]).getAsJsonObject().get("validationId").getAsInt());
    }

    @Test
    public void waitsForTheGameTokenAndTimesOutWithoutOne() throws Exception {
        // With the token cleared, the call cannot go out. Idling 30 seconds of main-looper time
        // lets the wrapper's timeout fire, and the last message must be its timeout error.
        bfgSettings.set(bfgSettings.BFG_SETTING_GAME_SERVICE_TOKEN, null);
        PromoCodeUnityWrapper.ValidatePromoCode(11, "SPRING", "Receiver", "OnSuccess", "OnError");
        shadowOf(Looper.getMainLooper()).idleFor(30, TimeUnit.SECONDS);
        String[] timedOut = UnityPlayer.sentMessages().get(UnityPlayer.sentMessages().size() - 1);
        assertEquals("OnError", timedOut[1]);
        assertEquals("Timeout occurred while validating promo code", JsonParser.parseString(timedOut[2]).getAsJsonObject().get("messagePayload").getAsString());

        int before = UnityPlayer.sentMessages().size();
        PromoCodeUnityWrapper.ValidatePromoCode(12, "SPRING", "Receiver", "OnSuccess", "OnError");
        // The token is set only after the call here, so success shows the wrapper waits for the
        // token to appear instead of failing at once.
        bfgSettings.set(bfgSettings.BFG_SETTING_GAME_SERVICE_TOKEN, "game-1");
        GameServicesTestSupport.runUntil(() -> UnityPlayer.sentMessages().size() > before);
        assertEquals("OnSuccess", UnityPlayer.sentMessages().get(before)[1]);
    }
}
