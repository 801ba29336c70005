/*
 * Listener for the parsed answer of the newsletter subscription call.
 */
package co.midalor.bigfishscenepack.susi.listener;

import co.midalor.bigfishscenepack.susi.model.NewsletterSubscriptionResponse;

public interface NewsletterSubscriptionListener extends SusiListener<NewsletterSubscriptionResponse> {
}
