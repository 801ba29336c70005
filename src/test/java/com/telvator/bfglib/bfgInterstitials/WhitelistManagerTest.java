/*
 * Checks that WhitelistManager fetches the active placements for the game token from the
 * StandInServer. It lowercases them into WhiteList in the server's order and saves the same list
 * in settings.
 */
package com.telvator.bfglib.bfgInterstitials;

import com.telvator.bfglib.GameServicesTestSupport;
import com.telvator.bfglib.bfgSettings;
import com.telvator.bfglib.bfgutils.bfgTextUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import server.GameServicesEndpoints;
import server.StandInServer;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class WhitelistManagerTest {
    private StandInServer server;

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void fetchesCachesAndReadsBackTheWhitelist() throws Exception {
        GameServicesTestSupport.start();
        server = new StandInServer().start(0);
        String url = server.getUrl();
        GameServicesEndpoints.of(server).setActivePlacements("game-1", Arrays.asList("Main_Menu", "level_end"));
        // The URL keeps its {GAME_TOKEN} placeholder; the server has placements only for game-1,
        // which is the token set next.
        bfgSettings.set("bfg_active_placements_service_url", url + "/scenario/v1/scenario/gametoken/{GAME_TOKEN}/placements");
        bfgSettings.set(bfgSettings.BFG_SETTING_GAME_SERVICE_TOKEN, "game-1");

        WhitelistManager.initialize();

        // The fetch finishes asynchronously, so the test polls until the list is non-empty.
        GameServicesTestSupport.runUntil(() -> !WhiteList.getWhiteList().isEmpty());
        assertEquals(Arrays.asList("main_menu", "level_end"), WhiteList.getWhiteList());
        // The saved setting is a serialized string list, which must deserialize to the same
        // entries.
        assertEquals(WhiteList.getWhiteList(), bfgTextUtils.deserializeStringList(bfgSettings.getString(bfgSettings.BFG_SETTING_WHITE_LIST, null)));
    }
}
