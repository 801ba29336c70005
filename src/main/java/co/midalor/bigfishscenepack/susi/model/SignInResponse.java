/*
 * Parsed sign-in answer: a success flag, the account's token, e-mail and name, and the messages
 * for each form field.
 */
package co.midalor.bigfishscenepack.susi.model;

public class SignInResponse {
    public boolean success;
    public String usertoken;
    public String useremail;
    public String username;
    /** Messages about the e-mail and the password fields. */
    public FieldMessage email_login;
    public FieldMessage pass;

    /** The field messages, one a line. */
    public String getValidationText() {
        // Gives an empty string when neither field has a message.
        return SignUpResponse.join(email_login, pass);
    }
}
