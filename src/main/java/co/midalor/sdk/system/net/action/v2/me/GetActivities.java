/*
 * Builds a GET for an activity feed whose last route segment comes from a FeedType kept on the
 * action. The feed type is joined on in getPath. It is written after the superclass state, so a
 * stored pending action rebuilds the same route.
 */
package co.midalor.sdk.system.net.action.v2.me;

import co.midalor.sdk.system.net.action.v2.AbsNetworkAction;
import co.midalor.sdk.system.net.action.v2.IAction;
import co.midalor.sdk.system.net.action.v2.enums.FeedType;
import co.midalor.sdk.system.net.action.v2.me.pojo.GetActivitiesByQueryResponseEntity;
import co.midalor.sdk.system.net.action.v2.me.pojo.GetMeRequestEntity;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * Reads an activity feed: "activities/&lt;feed type&gt;".
 */
public class GetActivities extends AbsNetworkAction<GetMeRequestEntity> {

    private static final String PATH = "activities/";
    private FeedType mFeedType;

    public GetActivities() {
        this(PATH);
    }

    public GetActivities(String path) {
        super(path, ActionMethod.GET, GetActivitiesByQueryResponseEntity.class);
    }

    @Override
    public String getPath() {
        // setFeedType must be called first, because name() on a null feed type throws. PATH's
        // trailing slash separates the new segment, so ME adds "me".
        return super.getPath() + mFeedType.name().toLowerCase();
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        super.readExternal(in);
        mFeedType = (FeedType) in.readObject();
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        super.writeExternal(out);
        out.writeObject(mFeedType);
    }

    public void setFeedType(FeedType feedType) {
        this.mFeedType = feedType;
    }
}
