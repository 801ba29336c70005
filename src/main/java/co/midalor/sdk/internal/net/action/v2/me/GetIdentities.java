/*
 * Describes a GET action for identities that expects a GetIdentitiesResponseEntity back; the
 * boolean constructor picks an application-scoped or plain path, and the no-argument form passes
 * an empty path.
 */
package co.midalor.sdk.internal.net.action.v2.me;

import co.midalor.sdk.system.net.action.v2.AbsNetworkAction;
import co.midalor.sdk.internal.net.action.v2.EmptyRequestEntity;
import co.midalor.sdk.internal.net.action.v2.me.pojo.GetIdentitiesResponseEntity;

public class GetIdentities extends AbsNetworkAction<EmptyRequestEntity> {

    public GetIdentities(boolean application) {
        this(createPath(application));
    }

    private static String createPath(boolean application) {
        String path;
        if(application) {
            path = "application/identities";
        }else {
            path = "identities";
        }
        return path;
    }

    /**
     * RaveServer.getPath skips an empty path, so the URL then ends at the version and project
     * segments.
     */
    public GetIdentities() {
        this("");
    }

    public GetIdentities(String path) {
        super(path, ActionMethod.GET, GetIdentitiesResponseEntity.class);
    }
}
