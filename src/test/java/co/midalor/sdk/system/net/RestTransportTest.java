/*
 * Sends SDK actions through the real request path to the local server. One test sends a register
 * action through AuthApiController and checks that its answer reaches the matching processor
 * method and that the server saved the user. The other makes an action while every network type is
 * null, checks that it is stored as an unsent pending action, and then restores the network. It
 * then starts the pending-actions service by hand to send the stored action, and checks that the
 * server received it.
 */
package co.midalor.sdk.system.net;

import static co.midalor.sdk.SocialSdkTestSupport.await;
import static co.midalor.sdk.SocialSdkTestSupport.complete;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import co.midalor.sdk.MidaLor;
import co.midalor.sdk.SocialSdkTestSupport;
import co.midalor.sdk.internal.dao.PendingActionDao;
import co.midalor.sdk.system.net.action.v2.auth.AuthApiController;
import co.midalor.sdk.system.net.action.v2.auth.IAuthApiResponseProcessor;
import co.midalor.sdk.system.net.action.v2.auth.PostRegister;
import co.midalor.sdk.system.net.action.v2.auth.pojo.PostDeviceResponseEntity;
import co.midalor.sdk.system.net.action.v2.auth.pojo.PostRegisterResponseEntity;
import co.midalor.sdk.system.net.action.v2.auth.pojo.PostSessionsResponseEntity;
import co.midalor.sdk.system.net.action.v2.pending.PendingActionsSendingService;
import co.midalor.sdk.system.net.action.v2.pojo.BaseResponseEntity;
import co.midalor.sdk.system.net.action.v2.pojo.ErrorEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import server.StandInServer;

/**
 * Actions go through GGServiceManager, RestProcessor and the SDK's RaveServer to the stand-in
 * server, and the answers reach the processor methods named after the actions; an action made
 * offline is stored and sent by the pending-actions service when the connection returns.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class RestTransportTest {

    private StandInServer backend;

    @Before
    public void start() throws Exception {
        backend = SocialSdkTestSupport.startServer(false);
        SocialSdkTestSupport.initialize();
    }

    @After
    public void stop() {
        backend.stop();
    }

    @Test
    public void anActionsAnswerReachesItsProcessorMethod() throws Exception {
        final List<Object> answers = new ArrayList<Object>();
        AuthApiController auth = MidaLor.getManager().getRegisteredController(AuthApiController.class);
        // Replacing the processor makes the register answer arrive here instead of at the SDK's
        // own handler.
        auth.setResultProcessor(new IAuthApiResponseProcessor() {
            public void Error(ErrorEntity error) { answers.add(error); }
            public void DeleteSessions(BaseResponseEntity entity) { answers.add(entity); }
            public void PostRegister(PostRegisterResponseEntity entity) { answers.add(entity); }
            public void PostSessions(PostSessionsResponseEntity entity) { answers.add(entity); }
            public void PostDevice(PostDeviceResponseEntity entity) { answers.add(entity); }
        });
        // The builder's constructor argument becomes the new user's uuid, and the same uuid is
        // looked up on the server afterwards.
        auth.postRegister(null, new PostRegister.PostRegisterEntityBuilder("uuid-1")
                .setUsername("alice").setEmail("alice@example.com").setDeviceIdentifier("dev-1"));
        await(() -> !answers.isEmpty());
        assertEquals("uuid-1", ((PostRegisterResponseEntity) answers.get(0)).getData().getUuid());
        assertEquals("alice", backend.accounts().user("uuid-1").get("username"));
    }

    @Test
    public void anActionMadeOfflineIsSentWhenTheConnectionReturns() throws Exception {
        assertNull(complete(MidaLor::loginAsGuest));
        // Settles so that refreshes from the login are done before the network is turned off.
        SocialSdkTestSupport.settle();
        String me = MidaLor.getCurrentUser().getRaveId();
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The original NetworkInfo objects are kept so the same connection can be put back later.
        NetworkInfo mobile = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // With both mobile and wifi null, the SDK stores the gift action instead of sending it.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);

        // The gift is sent to the current player, so updateGifts below should list exactly one
        // gift.
        MidaLor.giftsManager.sendGiftWithKeyToUsers("life", Collections.singletonList(me), null);
        final PendingActionDao pending = MidaLor.getManager().getMediator().getDaoSession().getPendingActionDao();
        // Storing happens in the background, so the test waits for the row and then checks that it
        // is not yet marked sent.
        await(() -> pending.count() == 1);
        assertTrue(!pending.loadAll().get(0).getSent());

        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        // Announces the restored connection; draining the looper lets the SDK's network receiver
        // handle it and request the sending service.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        assertEquals(PendingActionsSendingService.class.getName(), started.getComponent().getClassName());
        // Robolectric records a service start without running it, so the service is built from the
        // recorded intent and given a start command.
        Robolectric.buildService(PendingActionsSendingService.class, started).create().startCommand(0, 1);
        await(() -> pending.loadAll().get(0).getSent());
        SocialSdkTestSupport.settle();

        assertNull(complete(MidaLor.giftsManager::updateGifts));
        assertEquals(1, MidaLor.giftsManager.getGifts().size());
    }
}
