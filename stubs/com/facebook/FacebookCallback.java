// Stand-in for Facebook Android SDK (4.x API): FacebookCallback, with only the members the Mono peers declare.
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onCancel();

    void onError(FacebookException error);

    void onSuccess(RESULT result);
}
