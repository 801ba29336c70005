/*
 * Posts the user name and device fields to the route "device", reusing the sessions body type, and
 * decodes the answer as PostDeviceResponseEntity. PostDeviceEntityBuilder creates the body once
 * and its setters write into it. AuthApiController.postDevice passes the builder to initEntity
 * before calling initAction.
 */
package co.midalor.sdk.system.net.action.v2.auth;

import co.midalor.sdk.internal.dao.Device;
import co.midalor.sdk.internal.dao.User;
import co.midalor.sdk.system.net.action.v2.AbsNetworkAction;
import co.midalor.sdk.system.net.action.v2.IAction;
import co.midalor.sdk.system.net.action.v2.auth.pojo.PostDeviceResponseEntity;
import co.midalor.sdk.system.net.action.v2.auth.pojo.PostSessionsRequestEntity;

/**
 * Registers this device for a user.
 */
public class PostDevice extends AbsNetworkAction<PostSessionsRequestEntity> {

    private static final String PATH = "device";

    public PostDevice() {
        this(PATH);
    }

    public PostDevice(String path) {
        super(path, ActionMethod.POST, PostDeviceResponseEntity.class);
    }

    /** Fills the user name and the device's name and identifier. */
    public static class PostDeviceEntityBuilder extends IAction.RequestEntityBuilder<PostSessionsRequestEntity> {

        @Override
        public PostSessionsRequestEntity initRequestEntityBuilder() {
            // User and Device are created up front so every setter can write into them, in any
            // order, without a null check.
            PostSessionsRequestEntity entity = new PostSessionsRequestEntity();
            entity.setUser(new User());
            entity.setDevice(new Device());
            return entity;
        }

        /**
         * Each setter returns the builder for chaining; calling the same setter twice keeps only
         * the last value.
         */
        public PostDeviceEntityBuilder setUsername(String username) {
            pEntity.getUser().setUsername(username);
            return this;
        }

        public PostDeviceEntityBuilder setDeviceName(String deviceName) {
            pEntity.getDevice().setName(deviceName);
            return this;
        }

        public PostDeviceEntityBuilder setDeviceIdentifier(String deviceIdentifier) {
            pEntity.getDevice().setIdentifier(deviceIdentifier);
            return this;
        }
    }
}
