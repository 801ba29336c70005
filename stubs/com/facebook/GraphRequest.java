// Stand-in for Facebook Android SDK (4.x API): GraphRequest, with only the members the Mono peers declare.
package com.facebook;

public class GraphRequest {
    public interface GraphJSONObjectCallback {
        void onCompleted(org.json.JSONObject object, GraphResponse response);
    }
}
