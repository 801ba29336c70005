/*
 * GET action that lists the users of an application, with the reply decoded as
 * GetUsersByAppUuidResponseEntity. The path is the base path followed by
 * "applications/<uuid>/users". The exclude_contacts and limit settings go into pQueryMap as
 * strings, while writeExternal here writes only the app uuid.
 */
package co.midalor.sdk.system.net.action.v2.me;

import co.midalor.sdk.system.net.action.v2.AbsNetworkAction;
import co.midalor.sdk.system.net.action.v2.me.pojo.GetUsersByAppUuidResponseEntity;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;

public class GetMeUsersByAppUuid extends AbsNetworkAction<Object> {

    private static final String PATH_FORMAT = "%sapplications/%s/users";

    private String mAppUuid;
    @SuppressWarnings("unused")
    private boolean mExcludeContacts;
    @SuppressWarnings("unused")
    private int mLimit;

    public GetMeUsersByAppUuid() {
        this("");
        // This constructor is the only one here that creates the query map, so the setters below
        // rely on it unless the superclass provides a map.
        pQueryMap = new HashMap<String, String>();
    }

    public GetMeUsersByAppUuid(String path) {
        super(path, ActionMethod.GET, GetUsersByAppUuidResponseEntity.class);
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        super.readExternal(in);
        mAppUuid = in.readUTF();
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        super.writeExternal(out);
        out.writeUTF(mAppUuid);
    }

    public void setAppUuid(String appUuid) {
        mAppUuid = appUuid;
    }

    public void setExcludeContacts(boolean excludeContacts) {
        mExcludeContacts = excludeContacts;
        // Stored as "true" or "false"; calling the setter again replaces the earlier entry.
        pQueryMap.put("exclude_contacts", excludeContacts ? "true" : "false");
    }

    public void setLimit(int limit) {
        mLimit = limit;
        // For example, a limit of 25 becomes the entry "limit" -> "25".
        pQueryMap.put("limit", Integer.toString(limit));
    }

    @Override
    public String getPath() {
        String basePath = super.getPath();
        // Base "" with uuid "abc" gives "applications/abc/users".
        return String.format(PATH_FORMAT, basePath, mAppUuid);
    }
}
