/*
 * Plain holder that the sign-up flow fills and hands to BigFishSceneCompleteListener's
 * three-argument form.
 */
package co.midalor.bigfishscenepack;

/** What the sign-up scene learned about the player: the birth year and the newsletter choice. */
public class BigFishSignUpData {
    public String birthYear;
    public boolean acceptedNewsletter;
    /** Whether the player is old enough to sign up where the age check applies. */
    public boolean passedCoppaCheck;
}
