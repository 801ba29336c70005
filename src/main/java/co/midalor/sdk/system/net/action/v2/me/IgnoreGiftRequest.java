/*
 * Builds a DELETE of requests/<uuid> for one gift request, expecting a GiftRequestResponseEntity,
 * and when stored writes the uuid after the superclass state so readExternal can read both back in
 * the same order.
 */
package co.midalor.sdk.system.net.action.v2.me;

import co.midalor.sdk.system.net.action.v2.AbsNetworkAction;
import co.midalor.sdk.system.net.action.v2.IPendingAction;
import co.midalor.sdk.system.net.action.v2.me.pojo.GiftRequestResponseEntity;
import co.midalor.sdk.system.net.action.v2.me.pojo.PutMeRequestEntity;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class IgnoreGiftRequest extends AbsNetworkAction<PutMeRequestEntity> implements IPendingAction {
	
	private String giftUuid;

	/** For reading a stored action back. */
	public IgnoreGiftRequest() {
		this("");
	}

	public IgnoreGiftRequest(String requestUuid) {
		super("requests/" + requestUuid, ActionMethod.DELETE, GiftRequestResponseEntity.class);
		this.giftUuid = requestUuid;
	}
	
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		super.readExternal(in);
	    giftUuid = in.readUTF();
	}

	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		super.writeExternal(out);
		// writeUTF throws NullPointerException when the uuid is null, so an action built with a
		// null uuid cannot be written.
		out.writeUTF(giftUuid);
	}

}
