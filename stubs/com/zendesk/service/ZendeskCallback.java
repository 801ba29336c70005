// Stand-in for the Zendesk support SDK's com.zendesk.service.ZendeskCallback (outside code): the
// answer to a call.
package com.zendesk.service;

public abstract class ZendeskCallback<T> {
    public abstract void onSuccess(T result);

    public abstract void onError(ErrorResponse errorResponse);
}
