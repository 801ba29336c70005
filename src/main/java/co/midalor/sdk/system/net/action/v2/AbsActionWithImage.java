/*
 * Adds an image URL to a network action and carries it through Externalizable serialization, after
 * the fields the base action writes and reads.
 */
package co.midalor.sdk.system.net.action.v2;

import co.midalor.util.logger.RaveLog;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public abstract class AbsActionWithImage<Entity> extends
		AbsNetworkAction<Entity> {
	private static final String TAG = AbsActionWithImage.class.getSimpleName();
	private String imageUrl;

	public AbsActionWithImage() {

	}

	public AbsActionWithImage(String path, ActionMethod method,
			Class<?> returnClass, Class<?> errorClass,
			ContentType contentType) {
		super(path, method, returnClass, errorClass, contentType);
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	@Override
	public void readExternal(final ObjectInput in) throws IOException,
			ClassNotFoundException {
		super.readExternal(in);
		RaveLog.d(TAG, "AbsActionWithImage readExternal:" + getRequestEntity());
		// Read after super.readExternal because writeExternal writes it after the base fields; the
		// two orders must match or the stream is misread. writeUTF cannot take null, so imageUrl
		// must be set before the action is serialized.
		imageUrl = in.readUTF();
	}

	@Override
	public void writeExternal(final ObjectOutput out) throws IOException {
		super.writeExternal(out);
		RaveLog.d(TAG, "AbsActionWithImage writeExternal:" + getRequestEntity());
		out.writeUTF(imageUrl);
	}

}
