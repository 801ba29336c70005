/*
 * Parsed forgot-password answer: success flag, text for the user, or the refusal's field message.
 */
package co.midalor.bigfishscenepack.susi.model;

public class ForgotPasswordResponse {
    public boolean success;
    /** What to tell the user after a reset mail was sent. */
    public String msg;
    /** Why no mail was sent. */
    public FieldMessage forgotPassword;
}
