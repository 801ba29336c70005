/*
 * Describes one server request: its route, method, content type, query string, request body type,
 * how its answer and errors are decoded, and a callback hash that can be set and read back.
 * prepareAction takes the query map. initEntity takes a builder whose entity getRequestEntity
 * later returns.
 */
package co.midalor.sdk.system.net.action.v2;

import java.io.Externalizable;
import java.io.Serializable;
import java.util.Map;

/**
 * A request to the social server: where it goes (path, method, query), what it sends (the entity
 * its builder makes) and how the answer is read (return and error classes). It travels in the
 * request bundle and is stored as a pending action, hence Externalizable.
 */
public interface IAction<E> extends Externalizable {

    void prepareAction(Map<String, String> queryParams);

    String getPath();

    AbsNetworkAction.ActionMethod getMethod();

    AbsNetworkAction.ContentType getContentType();

    Class<?> getReturnClass();

    String getQueryParams();

    void initEntity(RequestEntityBuilder<E> requestEntityBuilder);

    E getRequestEntity();

    Class<?> getErrorClass();

    void setCallbackHash(int callbackHash);

    int getCallbackHash();

    /**
     * Makes and fills the request entity of an action; the entity is made once, when the builder
     * is created, and travels with the action.
     */
    abstract class RequestEntityBuilder<E> implements Serializable {

        private static final long serialVersionUID = 1L;

        protected E pEntity;

        /**
         * Calls the subclass's initRequestEntityBuilder while this constructor is still running,
         * before the subclass's own field initializers have run. That method must therefore not
         * rely on subclass fields. Setters then fill pEntity in place.
         */
        public RequestEntityBuilder() {
            pEntity = initRequestEntityBuilder();
        }

        public abstract E initRequestEntityBuilder();

        public E getEntity() {
            return pEntity;
        }
    }
}
