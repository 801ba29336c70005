/*
 * Carries no fields; it only gives actions without a body a serializable request type.
 */
package co.midalor.sdk.internal.net.action.v2;

import java.io.Serializable;

/**
 * The request entity of an action that sends no body.
 */
public class EmptyRequestEntity implements Serializable {

    private static final long serialVersionUID = 1L;
}
