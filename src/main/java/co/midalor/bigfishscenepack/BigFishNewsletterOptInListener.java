/*
 * Callback, kept by ModalWindowScene, for the player's newsletter choice.
 */
package co.midalor.bigfishscenepack;

/** Hears whether the player chose to get the newsletter. */
public interface BigFishNewsletterOptInListener {
    void onNewsletterChoice(boolean optIn);
}
