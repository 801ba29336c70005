/*
 * Parsed sign-up answer: a success flag, the account's token, e-mail and name, the messages for
 * each form field and the error block; its join also builds SignInResponse's text.
 */
package co.midalor.bigfishscenepack.susi.model;

public class SignUpResponse {
    public boolean success;
    public String usertoken;
    public String useremail;
    public String username;
    /** Messages about the e-mail, the password and its confirmation. */
    public FieldMessage reg_email;
    public FieldMessage reg_pass;
    public FieldMessage reg_pass_confirm;
    public Errors errors;

    /** The first error of a refused sign-up; code "3" means the e-mail already has an account. */
    public static class Errors {
        public String message;
        public String code;
    }

    /** The field messages, one a line. */
    public String getValidationText() {
        return join(reg_email, reg_pass, reg_pass_confirm);
    }

    /**
     * Skips null and empty messages and puts newlines only between the kept ones: "Bad e-mail", an
     * empty message and "No match" give "Bad e-mail\nNo match"; when none are kept the result is
     * "".
     */
    static String join(FieldMessage... messages) {
        StringBuilder text = new StringBuilder();
        for (FieldMessage message : messages) {
            if (message != null && message.msg != null && !message.msg.isEmpty()) {
                text.append(text.length() > 0 ? "\n" : "").append(message.msg);
            }
        }
        return text.toString();
    }
}
