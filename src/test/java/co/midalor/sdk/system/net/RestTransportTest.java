package co.midalor.sdk.system.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;

import co.midalor.sdk.system.net.action.v2.IAction;
import co.midalor.sdk.system.net.action.v2.auth.AuthApiController;
import co.midalor.sdk.system.net.action.v2.auth.IAuthApiResponseProcessor;
import co.midalor.sdk.system.net.action.v2.auth.PostRegister;
import co.midalor.sdk.system.net.action.v2.auth.PostSessions;
import co.midalor.sdk.system.net.action.v2.auth.pojo.PostDeviceResponseEntity;
import co.midalor.sdk.system.net.action.v2.auth.pojo.PostRegisterResponseEntity;
import co.midalor.sdk.system.net.action.v2.auth.pojo.PostSessionsResponseEntity;
import co.midalor.sdk.system.net.action.v2.pojo.BaseResponseEntity;
import co.midalor.sdk.system.net.action.v2.pojo.ErrorEntity;
import co.midalor.sdk.system.net.action.v2.users.IUserApiResponseProcessor;
import co.midalor.sdk.system.net.action.v2.users.UserApiController;
import co.midalor.sdk.system.net.action.v2.users.pojo.CheckUserResponseEntity;
import co.midalor.sdk.system.net.action.v2.users.pojo.GetUserByUuidResponseEntity;
import co.midalor.sdk.system.net.action.v2.users.pojo.GetUsersByFieldResponseEntity;
import co.midalor.sdk.system.net.servers.AbsServer;
import co.midalor.sdk.system.net.servers.rave.RaveJsonMixInRegistry;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

/**
 * Actions of the auth and users controllers go through RestProcessor to the stand-in server, and
 * the parsed answers reach the processor methods named after the actions.
 */
@RunWith(RobolectricTestRunner.class)
public class RestTransportTest {

    private StandInServer backend;
    private final List<Object> answers = new ArrayList<Object>();
    private AuthApiController auth;
    private UserApiController users;

    /** Builds the request the way the SDK's RaveServer does: base URL, version, segment, path. */
    private final class LoopbackServer extends AbsServer {
        @Override
        protected void initJsonMixInRegistry() {
            RaveJsonMixInRegistry.instance().configure(pObjMapper);
        }

        @Override
        public Request getRequest(Bundle data) {
            setupInitData(data);
            try {
                String url = backend.getUrl() + "/v5/" + data.getString("API_PATH_PARAM") + "/" + pAction.getPath()
                        + "?" + pAction.getQueryParams();
                Request.Builder builder = new Request.Builder().url(url);
                if (data.getString("SID_PARAM") != null) {
                    builder.header("Sid", data.getString("SID_PARAM"));
                }
                RequestBody body = pAction.getMethod() == co.midalor.sdk.system.net.action.v2.AbsNetworkAction.ActionMethod.GET
                        ? null : RequestBody.create(pObjMapper.writeValueAsString(pRequestEntity),
                        MediaType.parse("application/json"));
                return builder.method(pAction.getMethod().name(), body).build();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    @Before
    public void startBackend() throws Exception {
        backend = new StandInServer().start(0);
        final RestProcessor rest = new RestProcessor();
        rest.addServerType(ServerType.RAVE, new LoopbackServer());
        co.midalor.sdk.system.net.action.IActionController sync = (id, intent, timeout) -> {
            Bundle result = rest.processRequest(intent.getExtras());
            ResultReceiver receiver = result.getParcelable("RECEIVER_PARAM");
            receiver.send(id, result);
        };
        Handler main = new Handler(Looper.getMainLooper());
        auth = new AuthApiController(main, sync);
        auth.setSID(null);
        auth.setResultProcessor(new IAuthApiResponseProcessor() {
            public void Error(ErrorEntity error) { answers.add(error); }
            public void DeleteSessions(BaseResponseEntity entity) { answers.add(entity); }
            public void PostRegister(PostRegisterResponseEntity entity) { answers.add(entity); }
            public void PostSessions(PostSessionsResponseEntity entity) { answers.add(entity); }
            public void PostDevice(PostDeviceResponseEntity entity) { answers.add(entity); }
        });
        users = new UserApiController(main, sync);
        users.setResultProcessor(new IUserApiResponseProcessor() {
            public void Error(ErrorEntity error) { answers.add(error); }
            public void GetUsersByUuid(GetUserByUuidResponseEntity result) { answers.add(result); }
            public void GetUsersByField(GetUsersByFieldResponseEntity result) { answers.add(result); }
            public void CheckUser(CheckUserResponseEntity result) { answers.add(result); }
        });
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    private Object answer() {
        shadowOf(Looper.getMainLooper()).idle();
        return answers.remove(0);
    }

    @Test
    public void registerOpenSessionAndReadUserReachTheirProcessorMethods() {
        auth.postRegister(null, new PostRegister.PostRegisterEntityBuilder("uuid-1")
                .setUsername("alice").setEmail("alice@example.com").setDeviceIdentifier("dev-1"));
        PostRegisterResponseEntity registered = (PostRegisterResponseEntity) answer();
        assertEquals("uuid-1", registered.getData().getUuid());

        auth.postSessions(null, new PostSessions.PostSessionsEntityBuilder().setUsername("alice"));
        String sid = ((PostSessionsResponseEntity) answer()).getData().getSID();
        assertNotNull(sid);
        auth.setSID(sid);

        users.getUsersByUuid("uuid-1");
        assertEquals("alice", ((GetUserByUuidResponseEntity) answer()).getData().getUser().getUsername());
    }

    @Test
    public void errorAnswerReachesError() {
        auth.postSessions(null, new PostSessions.PostSessionsEntityBuilder().setUsername("nobody"));
        ErrorEntity error = (ErrorEntity) answer();
        assertEquals(404, error.getError().getCode());
        assertEquals("Unknown user", error.getError().getMessage());
    }
}
