/*
 * Generic envelope of every answer: Jackson fills data from the "data" key and ignores all other
 * keys.
 */
package co.midalor.sdk.system.net.action.v2.pojo;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * A server answer: <code>{"data": ...}</code>. Subclasses fix the type of data.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BaseResponseEntity<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Null when the answer has no "data" key.
     */
    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Uses the runtime class, so the output reads like "CheckUserResponseEntity [data=...]".
        return getClass().getSimpleName() + " [data=" + data + "]";
    }
}
