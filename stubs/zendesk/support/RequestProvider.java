// Stand-in for the Zendesk support SDK's zendesk.support.RequestProvider (outside code). A ticket
// needs an identity; it is counted and answered on the main thread, and goes nowhere.
package zendesk.support;

import android.os.Handler;
import android.os.Looper;

import com.zendesk.service.ErrorResponse;
import com.zendesk.service.ZendeskCallback;

import zendesk.core.Zendesk;

public class RequestProvider {
    private final Zendesk mZendesk;
    private int mRequestCount;

    RequestProvider(Zendesk zendesk) {
        mZendesk = zendesk;
    }

    public void createRequest(final CreateRequest createRequest, final ZendeskCallback<Request> callback) {
        final boolean hasIdentity = mZendesk.getIdentity() != null;
        final Request request;
        synchronized (this) {
            request = hasIdentity ? new Request(String.valueOf(++mRequestCount), createRequest.getSubject()) : null;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (request != null) {
                    callback.onSuccess(request);
                } else {
                    callback.onError(new ErrorResponse() {
                        @Override
                        public int getStatus() {
                            return 401;
                        }

                        @Override
                        public String getReason() {
                            return "No identity set";
                        }
                    });
                }
            }
        });
    }
}
