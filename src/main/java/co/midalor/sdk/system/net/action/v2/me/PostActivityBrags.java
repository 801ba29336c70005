/*
 * Posts a brag body to "activities/brag" and decodes a plain BaseResponseEntity.
 * PostActivityBragEntityBuilder creates an empty body once. setMessageType fills its message type
 * and setRecipientsList fills its recipients before the builder is passed to initEntity.
 */
package co.midalor.sdk.system.net.action.v2.me;

import co.midalor.sdk.system.net.action.v2.AbsNetworkAction;
import co.midalor.sdk.system.net.action.v2.IAction;
import co.midalor.sdk.system.net.action.v2.me.pojo.PostActivityBragEntity;
import co.midalor.sdk.system.net.action.v2.pojo.BaseResponseEntity;

import java.util.List;

/**
 * Sends a brag message of a template to contacts.
 */
public class PostActivityBrags extends AbsNetworkAction<PostActivityBragEntity> {

    private static final String PATH = "activities/brag";

    public PostActivityBrags() {
        this(PATH);
    }

    public PostActivityBrags(String path) {
        super(path, ActionMethod.POST, BaseResponseEntity.class);
    }

    public static class PostActivityBragEntityBuilder extends IAction.RequestEntityBuilder<PostActivityBragEntity> {

        @Override
        public PostActivityBragEntity initRequestEntityBuilder() {
            // The body starts with neither a message type nor recipients set.
            return new PostActivityBragEntity();
        }

        /**
         * Both setters return the builder, so they chain in any order.
         */
        public PostActivityBragEntityBuilder setMessageType(String messageType) {
            pEntity.setMsgType(messageType);
            return this;
        }

        public PostActivityBragEntityBuilder setRecipientsList(List<String> recipients) {
            pEntity.setRecipients(recipients);
            return this;
        }
    }
}
