/*
 * Describes the GET request for an application's achievements, expecting
 * GetAchievementsResponseEntity, and keeps the app uuid apart from the base path until getPath
 * appends it.
 */
package co.midalor.sdk.system.net.action.v2;

import co.midalor.sdk.system.net.action.v2.me.pojo.GetAchievementsRequestEntity;
import co.midalor.sdk.system.net.action.v2.me.pojo.GetAchievementsResponseEntity;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class GetAchievements extends
		AbsNetworkAction<GetAchievementsRequestEntity> {

	private static final String PATH_FORMAT = "%s/achievements";

	private String mAppUuid;

	public GetAchievements() {
		this("");
	}

	public GetAchievements(final String path) {
		super(path, ActionMethod.GET, GetAchievementsResponseEntity.class);
	}

	@Override
	public String getPath() {
		// For example, base path "" and uuid "abc" give "abc/achievements", while an unset uuid
		// gives "null/achievements".
		return super.getPath() + String.format(PATH_FORMAT, mAppUuid);
	}

	@Override
	public void readExternal(final ObjectInput in) throws IOException,
			ClassNotFoundException {
		super.readExternal(in);
		// Read after the base fields to mirror writeExternal; writeUTF needs mAppUuid to be
		// non-null.
		mAppUuid = in.readUTF();
	}

	@Override
	public void writeExternal(final ObjectOutput out) throws IOException {
		super.writeExternal(out);
		out.writeUTF(mAppUuid);
	}

	public void setAppUuid(final String appUuid) {
		this.mAppUuid = appUuid;
	}

}
