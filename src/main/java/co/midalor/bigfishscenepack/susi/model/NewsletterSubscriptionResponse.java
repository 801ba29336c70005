/*
 * Parsed newsletter subscription answer: a success flag and its message text.
 */
package co.midalor.bigfishscenepack.susi.model;

public class NewsletterSubscriptionResponse {
    public boolean success;
    public String msg;
}
