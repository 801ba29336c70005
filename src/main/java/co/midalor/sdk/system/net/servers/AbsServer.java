/*
 * Builds and runs an action's HTTP exchange in two steps. getRequestMethod converts the subclass's
 * OkHttp Request into an Apache HttpRequestBase, carrying over the method, URI, headers and a
 * fully buffered body. parseResponse converts the Apache HttpResponse back into bundle entries.
 * Both read the action from the bundle key "ACTION_PARAM". setupInitData also caches that action
 * and its request entity in instance fields for subclasses, so one server instance carries state
 * from one build to the next. pObjMapper is set up once, in the constructor, and every response is
 * parsed with it.
 */
package co.midalor.sdk.system.net.servers;

import android.os.Bundle;

import co.midalor.sdk.system.net.action.v2.IAction;
import co.midalor.sdk.system.net.action.v2.pojo.ErrorEntity;

import java.io.IOException;
import java.net.URI;

import okhttp3.Request;
import okhttp3.RequestBody;
import okio.Buffer;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.util.EntityUtils;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * A server the actions are sent to. A subclass builds the request of the action in the bundle
 * ({@link #getRequest}); {@link #getRequestMethod} hands it to the Apache client of RestProcessor
 * and {@link #parseResponse} reads the answer into the action's return class (a 2xx answer) or its
 * error class, put in the bundle under RESULT_PARAM or ERROR_PARAM, with the status under
 * RESPONSE_CODE.
 */
public abstract class AbsServer {

    public static final String RESULT_PARAM = "RESULT_PARAM";
    public static final String ERROR_PARAM = "ERROR_PARAM";
    public static final String RESPONSE_CODE = "RESPONSE_CODE";

    protected final ObjectMapper pObjMapper = new ObjectMapper();

    /** The action and its request entity, set by setupInitData for the request being built. */
    protected IAction<?> pAction;
    protected Object pRequestEntity;

    public AbsServer() {
        // This runs before any subclass field initializer or constructor body, so an override may
        // use only pObjMapper and none of its own fields.
        initJsonMixInRegistry();
    }

    /** Configures pObjMapper for the server's JSON (mix-ins and features). */
    protected abstract void initJsonMixInRegistry();

    /** Builds the HTTP request of the action in the bundle, or returns null if it cannot. */
    public abstract Request getRequest(Bundle initData);

    /**
     * Must run before a subclass reads pAction or pRequestEntity. If the bundle has no
     * ACTION_PARAM entry, pAction is null and the next line throws.
     */
    protected void setupInitData(Bundle initData) {
        pAction = (IAction<?>) initData.getSerializable("ACTION_PARAM");
        pRequestEntity = pAction.getRequestEntity();
    }

    public HttpRequestBase getRequestMethod(Bundle initData) throws IOException {
        Request request = getRequest(initData);
        // A subclass that cannot build the request yields an IOException naming the action, not a
        // null request.
        if (request == null) {
            throw new IOException("No request for " + initData.getSerializable("ACTION_PARAM"));
        }
        final String method = request.method();
        RequestBody body = request.body();
        HttpRequestBase result;
        // A request without a body becomes a plain request base. A request with a body becomes an
        // entity-enclosing one so the Apache client sends the entity. Either way the method string
        // is passed through unchanged.
        if (body == null) {
            result = new HttpRequestBase() {
                @Override
                public String getMethod() {
                    return method;
                }
            };
        } else {
            HttpEntityEnclosingRequestBase withBody = new HttpEntityEnclosingRequestBase() {
                @Override
                public String getMethod() {
                    return method;
                }
            };
            // The whole body is written into memory and wrapped as a byte array entity, so the
            // entity can be resent and its length is known.
            Buffer buffer = new Buffer();
            body.writeTo(buffer);
            ByteArrayEntity entity = new ByteArrayEntity(buffer.readByteArray());
            // The content type is copied only when the body has one; otherwise the entity carries
            // none.
            if (body.contentType() != null) {
                entity.setContentType(body.contentType().toString());
            }
            withBody.setEntity(entity);
            result = withBody;
        }
        result.setURI(URI.create(request.url().toString()));
        // Each value of a repeated header is added separately, so a header name with two values
        // produces two header lines.
        for (String name : request.headers().names()) {
            for (String value : request.headers(name)) {
                result.addHeader(name, value);
            }
        }
        return result;
    }

    public Bundle parseResponse(Bundle data, HttpResponse response) throws IOException {
        IAction<?> action = (IAction<?>) data.getSerializable("ACTION_PARAM");
        int code = response.getStatusLine().getStatusCode();
        HttpEntity entity = response.getEntity();
        // A missing entity counts as an empty body, and the body is always decoded as UTF-8.
        String body = entity != null ? EntityUtils.toString(entity, "UTF-8") : "";
        // The status is stored before the branch, so both success and error bundles carry it.
        data.putInt(RESPONSE_CODE, code);
        if (code >= 200 && code < 300) {
            // An empty or whitespace-only 2xx body, such as a 204, gives a new instance of the
            // return class instead of a parse. A non-empty body is parsed as JSON into that class,
            // and the result must be Serializable or the cast throws.
            Object result = body.trim().length() == 0 ? newInstance(action.getReturnClass())
                    : pObjMapper.readValue(body, action.getReturnClass());
            data.putSerializable(RESULT_PARAM, (java.io.Serializable) result);
        } else {
            ErrorEntity error;
            try {
                error = (ErrorEntity) pObjMapper.readValue(body, action.getErrorClass());
            } catch (IOException e) {
                // When the body does not parse as the error class, a new instance takes the raw
                // body as its message, or the status line's reason phrase if the body is empty.
                error = (ErrorEntity) newInstance(action.getErrorClass());
                error.getError().setMessage(body.length() > 0 ? body : response.getStatusLine().getReasonPhrase());
            }
            // A parsed error without an inner error object gets an empty one, so the code step
            // below always has a target.
            if (error.getError() == null) {
                error.setError(new ErrorEntity.Error());
            }
            // A code of 0 means the server gave none, and the HTTP status fills it. For example, a
            // 404 whose JSON has no code ends with code 404, while a server code such as 1003 is
            // kept.
            if (error.getError().getCode() == 0) {
                error.getError().setCode(code);
            }
            data.putSerializable(ERROR_PARAM, error);
        }
        return data;
    }

    /**
     * Any reflective failure, such as a missing public no-argument constructor or an abstract
     * class, becomes an IOException, so callers handle one failure type.
     */
    private static Object newInstance(Class<?> type) throws IOException {
        try {
            return type.newInstance();
        } catch (Exception e) {
            throw new IOException("Cannot create " + type, e);
        }
    }
}
