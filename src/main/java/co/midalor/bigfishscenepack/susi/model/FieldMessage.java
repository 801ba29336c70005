/*
 * Message holder filled by Jackson; msg stays empty when the answer omits it.
 */
package co.midalor.bigfishscenepack.susi.model;

/** The account service's message about one field or request; empty when there is nothing to say. */
public class FieldMessage {
    public String msg = "";
}
