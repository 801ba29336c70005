/*
 * Holds an app's identifier, branding and promo image URLs, social identifiers, and skin package
 * URL with its timestamp, and serializes them through Externalizable in a fixed field order.
 */
package co.midalor.sdk.system.net.action.v2.pojo;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * Externalizable also needs a public no-arg constructor, which the implicit default constructor
 * provides here.
 */
public class AppInfo implements Externalizable {
	// fields
	private String mAppID;
	private String mBrandingImageURL;
	private String mPromoImageURL;
	private String mFacebookObjectID;
	private String mTwitterHandle;
	private String mSkinPackageURL;
	private long mSkinTimestamp;

	// methods
	public String getAppID() {
		return mAppID;
	}

	public void setAppID(String appID) {
		mAppID = appID;
	}

	public String getBrandingImageURL() {
		return mBrandingImageURL;
	}

	public void setBrandingImageURL(String brandingImageURL) {
		mBrandingImageURL = brandingImageURL;
	}

	public String getPromoImageURL() {
		return mPromoImageURL;
	}

	public void setPromoImageURL(String promoImageURL) {
		mPromoImageURL = promoImageURL;
	}

	public String getFacebookObjectID() {
		return mFacebookObjectID;
	}

	public void setFacebookObjectID(String facebookObjectID) {
		mFacebookObjectID = facebookObjectID;
	}

	public String getTwitterHandle() {
		return mTwitterHandle;
	}

	public void setTwitterHandle(String twitterHandle) {
		mTwitterHandle = twitterHandle;
	}

	public String getSkinPackageURL() {
		return mSkinPackageURL;
	}

	public void setSkinPackageURL(String skinPackageURL) {
		mSkinPackageURL = skinPackageURL;
	}

	public long getSkinTimestamp() {
		return mSkinTimestamp;
	}

	public void setSkinTimestamp(long skinTimestamp) {
		mSkinTimestamp = skinTimestamp;
	}

	@Override
	public void readExternal(ObjectInput input) throws IOException, ClassNotFoundException {
		// Fields are read in exactly the order writeExternal writes them; changing or adding a
		// field in one method without the other misreads every later value.
		mAppID = input.readUTF();
		mBrandingImageURL = input.readUTF();
		mPromoImageURL = input.readUTF();
		mFacebookObjectID = input.readUTF();
		mTwitterHandle = input.readUTF();
		mSkinPackageURL = input.readUTF();
		mSkinTimestamp = input.readLong();

	}

	@Override
	public void writeExternal(ObjectOutput output) throws IOException {
		// writeUTF throws NullPointerException on a null string, so every String field must be set
		// before writing; strings over 65535 encoded bytes fail with UTFDataFormatException.
		output.writeUTF(mAppID);
		output.writeUTF(mBrandingImageURL);
		output.writeUTF(mPromoImageURL);
		output.writeUTF(mFacebookObjectID);
		output.writeUTF(mTwitterHandle);
		output.writeUTF(mSkinPackageURL);
		output.writeLong(mSkinTimestamp);
	}

}
