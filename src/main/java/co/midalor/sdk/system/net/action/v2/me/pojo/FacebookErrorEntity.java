package co.midalor.sdk.system.net.action.v2.me.pojo;

import co.midalor.sdk.system.net.action.v2.pojo.ErrorEntity;

/**
 * The error answer of connecting a Facebook account; read like any error answer.
 */
public class FacebookErrorEntity extends ErrorEntity {
}
