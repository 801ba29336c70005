/*
 * Holds one twitter4j client for a consumer key and secret, and drives sign-in in three steps.
 * authorize fetches the request token, showDialog watches the authorization page's redirects, and
 * fetchAccessToken trades the verifier for an access token. twitterAccessDialog is shared by those
 * steps and by logout, and dismissDialog is the one place that closes it. After onComplete the
 * client stays authorized with the new token.
 */
package co.midalor.sdk.login.twitter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;

/**
 * Signs in with Twitter by OAuth: twitter4j gets a request token, Twitter's authorization page is
 * shown in a web dialog, and the verifier the page redirects with is traded for an access token,
 * which stays set on {@link #getTwitter()}. Network calls run on a worker thread; the listener is
 * called on the main thread, once per authorize.
 */
public class TwitterWrapper {

    /** Told how an {@link #authorize} ended. */
    public interface DialogListener {

        void onTwitterError(TwitterError e);

        void onError(DialogError e);

        /** The values hold ACCESS_TOKEN, ACCESS_TOKEN_SECRET, USER_ID and SCREEN_NAME. */
        void onComplete(Bundle values);

        void onCancel();
    }

    /**
     * Keys of the Bundle handed to onComplete.
     */
    public static final String ACCESS_TOKEN = "access_token";
    public static final String ACCESS_TOKEN_SECRET = "access_token_secret";
    public static final String USER_ID = "user_id";
    public static final String SCREEN_NAME = "screen_name";

    /**
     * Carries the worker threads' results to the main thread, where the dialog is built and the
     * listener runs.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Twitter twitter;
    private final int icon;
    private final String callbackUrl;
    /**
     * Set while the dialog shows; cleared by dismissDialog and by the dialog's cancel listener.
     */
    private Dialog twitterAccessDialog;

    /**
     * @param icon drawable shown in the dialog's title
     * @param callbackUrl the OAuth callback the page redirects to; null uses the one registered
     * with the Twitter application
     */
    public TwitterWrapper(Context context, int icon, String consumerKey, String consumerSecret, String callbackUrl) {
        this.icon = icon;
        this.callbackUrl = callbackUrl;
        twitter = new TwitterFactory().getInstance();
        // The consumer key and secret are set once; every later request and access token is signed
        // with them.
        twitter.setOAuthConsumer(consumerKey, consumerSecret);
    }

    public void setOAuthAccessToken(String token, String tokenSecret) {
        // Restores a saved token on the client without another authorize.
        twitter.setOAuthAccessToken(new AccessToken(token, tokenSecret));
    }

    public Twitter getTwitter() {
        return twitter;
    }

    /** The web dialog while it is showing, else null. */
    public Dialog getTwitterAccessDialog() {
        return twitterAccessDialog;
    }

    public void authorize(final Activity activity, final DialogListener listener) {
        new Thread() {
            @Override
            public void run() {
                try {
                    // A new authorization replaces the access token the wrapper holds.
                    twitter.setOAuthAccessToken(null);
                    // A blocking network call, hence the worker thread. A failure goes to
                    // onTwitterError on the main thread, and no dialog is shown.
                    final RequestToken requestToken = twitter.getOAuthRequestToken(callbackUrl);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            showDialog(activity, requestToken, listener);
                        }
                    });
                } catch (TwitterException e) {
                    postTwitterError(listener, e);
                }
            }
        }.start();
    }

    /** Drops the access token, the open dialog and the web session's cookies. */
    public void logout() {
        twitter.setOAuthAccessToken(null);
        dismissDialog();
        // A null callback means nothing waits for the cookie removal to finish.
        CookieManager.getInstance().removeAllCookies(null);
    }

    private void showDialog(Activity activity, final RequestToken requestToken, final DialogListener listener) {
        final Dialog dialog = new Dialog(activity);
        // Window features must be requested before setContentView, which comes later in this
        // method.
        dialog.requestWindowFeature(Window.FEATURE_LEFT_ICON);
        dialog.setTitle("Twitter");
        WebView webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            // Becomes true at the first handled redirect or error. The listener is then told only
            // once, even though both callbacks below can see the same URL.
            private boolean finished;

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true keeps the WebView from loading the callback URL itself.
                return handleRedirect(url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Also checked here for redirects that never pass through
                // shouldOverrideUrlLoading; once handled, the load is stopped.
                if (handleRedirect(url)) {
                    view.stopLoading();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // After a result has been reported, later errors, such as one from the stopped
                // callback load, are ignored.
                if (!finished) {
                    finished = true;
                    dismissDialog();
                    listener.onError(new DialogError(description + " (" + errorCode + ") " + failingUrl));
                }
            }

            // The page ends by redirecting with oauth_verifier (granted) or denied (refused).
            private boolean handleRedirect(String url) {
                Uri uri = Uri.parse(url);
                String verifier = uri.getQueryParameter("oauth_verifier");
                // A URL ending in ?oauth_verifier=v1 gives v1 and fetches the token, and ?denied=t
                // gives onCancel. A URL with neither returns false, so the page loads normally.
                if (finished || (verifier == null && uri.getQueryParameter("denied") == null)) {
                    return false;
                }
                finished = true;
                dismissDialog();
                if (verifier == null) {
                    listener.onCancel();
                } else {
                    fetchAccessToken(requestToken, verifier, listener);
                }
                return true;
            }
        });
        dialog.setContentView(webView);
        dialog.setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, icon);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                // The back key or a touch outside cancels the dialog: the reference is dropped and
                // the listener is told.
                twitterAccessDialog = null;
                listener.onCancel();
            }
        });
        // Stored before show, so a redirect or error during loading can find and dismiss the
        // dialog.
        twitterAccessDialog = dialog;
        webView.loadUrl(requestToken.getAuthorizationURL());
        dialog.show();
    }

    private void fetchAccessToken(final RequestToken requestToken, final String verifier, final DialogListener listener) {
        new Thread() {
            @Override
            public void run() {
                try {
                    // The verifier goes with the same request token the page was opened for.
                    AccessToken token = twitter.getOAuthAccessToken(requestToken, verifier);
                    final Bundle values = new Bundle();
                    values.putString(ACCESS_TOKEN, token.getToken());
                    values.putString(ACCESS_TOKEN_SECRET, token.getTokenSecret());
                    // getId() asks Twitter once and keeps the answer, so later calls on the main
                    // thread need no network.
                    values.putString(USER_ID, Long.toString(twitter.getId()));
                    values.putString(SCREEN_NAME, token.getScreenName());
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The listener runs on the main thread, so it may touch views.
                            listener.onComplete(values);
                        }
                    });
                } catch (TwitterException e) {
                    postTwitterError(listener, e);
                }
            }
        }.start();
    }

    private void postTwitterError(final DialogListener listener, final TwitterException e) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onTwitterError(new TwitterError(e.getMessage(), e));
            }
        });
    }

    private void dismissDialog() {
        if (twitterAccessDialog != null) {
            Dialog dialog = twitterAccessDialog;
            // Cleared before dismissing, so the field reads null at once. The cancel listener is
            // removed so that no onCancel can follow a result already reported.
            twitterAccessDialog = null;
            dialog.setOnCancelListener(null);
            dialog.dismiss();
        }
    }
}
