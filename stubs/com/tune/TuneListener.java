// Stand-in for Tune attribution SDK: TuneListener, with only the members the Mono peers declare.
package com.tune;

public interface TuneListener {
    void didFailWithError(org.json.JSONObject error);

    void didSucceedWithData(org.json.JSONObject data);

    void enqueuedActionWithRefId(String refId);

    void enqueuedRequest(String url, org.json.JSONObject postData);
}
