/*
 * Holds everything needed to describe one HTTP request: the relative path, method, content type,
 * response and error classes, query parameters and a request-entity builder, which subclasses
 * specialize per endpoint. Each constructor chains to the five-argument one, filling in GET, JSON,
 * BaseResponseEntity and ErrorEntity where arguments are left out. Query parameters are merged in
 * by prepareAction and rendered by getQueryParams as one URL-encoded string, while the body comes
 * from the builder passed to initEntity. The full state, including the callback hash, round-trips
 * through writeExternal and readExternal in a fixed order that subclasses extend by calling super
 * first.
 */
package co.midalor.sdk.system.net.action.v2;

import co.midalor.sdk.system.net.action.v2.pojo.BaseResponseEntity;
import co.midalor.sdk.system.net.action.v2.pojo.ErrorEntity;
import co.midalor.util.logger.RaveLog;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public abstract class AbsNetworkAction<E> implements IAction<E> {

	// -----------------------------------------------------------------------------------------
	// Enums
	// -----------------------------------------------------------------------------------------
	public static enum ActionMethod {
		GET, POST, DELETE, PUT;
	}

	public enum ContentType {
		/**
		 * Each constant keeps the MIME type string that getContentType returns.
		 */
		JSON("application/json"), IMAGE("image/jpeg");
		String contentType;

		private ContentType(String contentType) {
			this.contentType = contentType;
		}

		public String getContentType() {
			return contentType;
		}
	}

	// -----------------------------------------------------------------------------------------
	// Static Constants
	// -----------------------------------------------------------------------------------------
	private static final String TAG = AbsNetworkAction.class.getSimpleName();

	private static final ContentType DEF_CONTENT_TYPE = ContentType.JSON;

	private static final ActionMethod DEF_METHOD = ActionMethod.GET;

	private static final Class<?> DEF_RETURN_CLASS = BaseResponseEntity.class;

	private static final Class<?> DEF_ERROR_CLASS = ErrorEntity.class;

	/**
	 * Serves as the path of the no-argument constructor and as the getQueryParams result when
	 * there are no parameters.
	 */
	private static final String EMPTY_STR = "";

	// -----------------------------------------------------------------------------------------
	// Private Fields
	// -----------------------------------------------------------------------------------------
	private String mPath;

	private Class<?> mReturnClass;

	private ContentType mContentType;

	private ActionMethod mMethod;

	private Class<?> mErrorClass;

	/**
	 * An int that setCallbackHash stores and getCallbackHash returns unchanged; it is serialized
	 * and compared in equals, but hashCode leaves it out.
	 */
	private int mCallbackHash;

	// -----------------------------------------------------------------------------------------
	// Protected Fields
	// -----------------------------------------------------------------------------------------
	protected RequestEntityBuilder<E> pRequestEntityBuilder;

	/**
	 * Created empty by the main constructor and replaced as a whole by readExternal.
	 */
	protected Map<String, String> pQueryMap;

	// -----------------------------------------------------------------------------------------
	// Initialization
	// -----------------------------------------------------------------------------------------
	public AbsNetworkAction() {
		// Following the chain, the result has path "", GET, BaseResponseEntity, ErrorEntity and
		// JSON.
		this(EMPTY_STR);
	}

	public AbsNetworkAction(final String path) {
		this(path, DEF_METHOD);
	}

	public AbsNetworkAction(final String path, final ActionMethod method) {
		this(path, method, DEF_RETURN_CLASS);
	}

	public AbsNetworkAction(final String path, final ActionMethod method,
			final Class<?> returnClass) {
		this(path, method, returnClass, DEF_ERROR_CLASS);
	}

	public AbsNetworkAction(final String path, final ActionMethod method,
			final Class<?> returnClass, final Class<?> errorClass) {
		this(path, method, returnClass, errorClass, DEF_CONTENT_TYPE);
	}

	public AbsNetworkAction(final String path, final ActionMethod method,
			final Class<?> returnClass, final Class<?> errorClass, final ContentType contentType) {
		mPath = path;
		mReturnClass = returnClass;
		pQueryMap = new HashMap<String, String>();
		mContentType = contentType;
		mMethod = method;
		mErrorClass = errorClass;
	}

	// -----------------------------------------------------------------------------------------
	// IAction Methods
	// -----------------------------------------------------------------------------------------
	@Override
	public void prepareAction(final Map<String, String> queryParams) {
		// putAll merges, so calling twice adds to the map and a key already present takes the new
		// value; a null argument makes HashMap.putAll throw NullPointerException.
		pQueryMap.putAll(queryParams);
	}

	@Override
	public String getPath() {
		return mPath;
	}

	@Override
	public ActionMethod getMethod() {
		return mMethod;
	}

	@Override
	public ContentType getContentType() {
		return mContentType;
	}

	@Override
	public Class<?> getReturnClass() {
		return mReturnClass;
	}

	@SuppressWarnings("deprecation")
	@Override
	public String getQueryParams() {
		String result;
		if (pQueryMap != null && pQueryMap.size() != 0) {
			List<NameValuePair> list = new ArrayList<NameValuePair>(
					pQueryMap.size());
			// HashMap iteration order is unspecified, so the order of the pairs in the query
			// string can vary.
			Iterator<String> keyIterator = pQueryMap.keySet().iterator();
			while (keyIterator.hasNext()) {
				String key = keyIterator.next();
				String value = pQueryMap.get(key);
				list.add(new BasicNameValuePair(key, value));
			}
			// Pairs are joined as form-encoded key=value parts separated by '&'; for example
			// {limit=10, offset=0} gives "limit=10&offset=0" or the reverse order.
			result = URLEncodedUtils.format(list, (String) null);
		} else {
			result = EMPTY_STR;
		}

		return result;
	}

	@Override
	public void initEntity(RequestEntityBuilder<E> requestEntityBuilder) {
		RaveLog.d(TAG, "initEntity:" + requestEntityBuilder);
		pRequestEntityBuilder = requestEntityBuilder;
	}

	@Override
	public E getRequestEntity() {
		// Null until initEntity has set a builder; after that it delegates to the builder's
		// getEntity.
		return pRequestEntityBuilder != null ? pRequestEntityBuilder
				.getEntity() : null;
	}

	@Override
	public Class<?> getErrorClass() {
		return mErrorClass;
	}

	@Override
	public void setCallbackHash(final int callbackHash) {
		mCallbackHash = callbackHash;
	}

	@Override
	public int getCallbackHash() {
		return mCallbackHash;
	}

	@Override
	public void readExternal(final ObjectInput in) throws IOException,
			ClassNotFoundException {
		// Logs before any field is read, so an instance built by the no-argument constructor logs
		// null here.
		RaveLog.d(TAG,
				"AbsNetworkAction readExternal:" + getRequestEntity());
		// The order must mirror writeExternal exactly: map, builder, path, method, content type,
		// return class, error class, callback hash.
		pQueryMap = (Map<String, String>) in.readObject();
		pRequestEntityBuilder = (RequestEntityBuilder<E>) in.readObject();
		mPath = in.readUTF();
		mMethod = (ActionMethod) in.readObject();
		mContentType = (ContentType) in.readObject();
		mReturnClass = (Class<?>) in.readObject();
		mErrorClass = (Class<?>) in.readObject();
		mCallbackHash = in.readInt();
	}

	@Override
	public void writeExternal(final ObjectOutput out) throws IOException {
		RaveLog.d(TAG,
				"AbsNetworkAction writeExternal:" + getRequestEntity());
		out.writeObject(pQueryMap);
		out.writeObject(pRequestEntityBuilder);
		// writeUTF cannot take null, so mPath must be non-null when writing.
		out.writeUTF(mPath);
		out.writeObject(mMethod);
		out.writeObject(mContentType);
		out.writeObject(mReturnClass);
		out.writeObject(mErrorClass);
		out.writeInt(mCallbackHash);
	}
	
	// -----------------------------------------------------------------------------------------
	// POJO
	// -----------------------------------------------------------------------------------------
	@Override
	public int hashCode() {
		// Combines every field that equals compares except mCallbackHash, using the 31-multiplier
		// scheme; leaving it out still keeps equal objects hashing equally.
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((mContentType == null) ? 0 : mContentType.hashCode());
		result = prime * result
				+ ((mErrorClass == null) ? 0 : mErrorClass.hashCode());
		result = prime * result + ((mMethod == null) ? 0 : mMethod.hashCode());
		result = prime * result + ((mPath == null) ? 0 : mPath.hashCode());
		result = prime * result
				+ ((mReturnClass == null) ? 0 : mReturnClass.hashCode());
		result = prime * result + ((pQueryMap == null) ? 0 : pQueryMap.hashCode());
		result = prime
				* result
				+ ((pRequestEntityBuilder != null) ? pRequestEntityBuilder.hashCode() : 0);
		return result;
	}
	
	@SuppressWarnings("rawtypes")
	@Override
	public boolean equals(final Object obj) {
		boolean result;
		if (this == obj) {
			result = true;
		} else if (obj == null || !(obj instanceof AbsNetworkAction)) {
			result = false;
		} else {
			AbsNetworkAction other = (AbsNetworkAction) obj;
			// Enums are compared by identity, and nullable fields count two nulls as equal. Only
			// fields declared in this class take part, and instanceof accepts any subclass.
			result = this.mContentType == other.mContentType
					&& ((this.mErrorClass == null) ? (other.mErrorClass == null) : this.mErrorClass
							.equals(other.mErrorClass))
					&& this.mMethod == other.mMethod
					&& ((this.mPath == null) ? (other.mPath == null) : this.mPath
							.equals(other.mPath))
					&& ((this.mReturnClass == null) ? (other.mReturnClass == null) : this.mReturnClass
							.equals(other.mReturnClass))
					&& ((this.pQueryMap == null) ? (other.pQueryMap == null) : this.pQueryMap
							.equals(other.pQueryMap))
					&& ((this.pRequestEntityBuilder == null) ? (other.pRequestEntityBuilder == null) : this.pRequestEntityBuilder
							.equals(other.pRequestEntityBuilder))

					&& other.mCallbackHash == this.mCallbackHash;
		}
		return result;
	}

	@Override
	public String toString() {
		// mCallbackHash is not included in this text.
		return "AbsNetworkAction [" +
				"mPath=" + mPath + 
				", mMethod=" + mMethod +
				", mReturnClass=" + mReturnClass + 
				", mContentType=" + mContentType +
				", mErrorClass=" + mErrorClass + 
				", pQueryMap=" + pQueryMap + 
				", pRequestEntityBuilder=" + pRequestEntityBuilder +
				"]";
	}

	public Map<String, String> getQueryMap() {
		// Returns the live map, so a caller that changes it also changes what getQueryParams
		// produces later.
		return pQueryMap;
	}

}
