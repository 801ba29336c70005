/*
 * Sends DELETE to "third_party", typed for a DeleteThirdPartyRequestEntity body, and decodes the
 * answer as DeleteThirdPartyResponseEntity. DeleteThirdPartyRequestEntityBuilder creates an empty
 * body once, and setSource names which third party to disconnect.
 */
package co.midalor.sdk.system.net.action.v2.me;

import co.midalor.sdk.system.net.action.v2.AbsNetworkAction;
import co.midalor.sdk.system.net.action.v2.IAction;
import co.midalor.sdk.system.net.action.v2.me.pojo.DeleteThirdPartyRequestEntity;
import co.midalor.sdk.system.net.action.v2.me.pojo.DeleteThirdPartyResponseEntity;

/**
 * Disconnects a third-party account from the current user.
 */
public class DeleteThirdParty extends AbsNetworkAction<DeleteThirdPartyRequestEntity> {

    private static final String PATH = "third_party";

    public DeleteThirdParty() {
        this(PATH);
    }

    public DeleteThirdParty(String path) {
        super(path, ActionMethod.DELETE, DeleteThirdPartyResponseEntity.class);
    }

    public static class DeleteThirdPartyRequestEntityBuilder extends IAction.RequestEntityBuilder<DeleteThirdPartyRequestEntity> {

        @Override
        public DeleteThirdPartyRequestEntity initRequestEntityBuilder() {
            // The body starts empty; no source is set on it until setSource is called.
            return new DeleteThirdPartyRequestEntity();
        }

        /**
         * Returns the builder for chaining; a second call replaces the source.
         */
        public DeleteThirdPartyRequestEntityBuilder setSource(String source) {
            pEntity.setSource(source);
            return this;
        }
    }
}
