/*
 * Public fields hold the mocked status, body text and headers.
 */
package com.telvator.bfglib.bfgnetworking;

import java.util.HashMap;
import java.util.Map;

public class MockVolleyJsonResponse {
    public int status;
    public String data;
    public Map<String, String> headers;

    /**
     * Never null, since Volley's NetworkResponse reads its headers.
     */
    public Map<String, String> getHeaders() {
        // When headers is unset, each call returns a new empty map, so writes to that map are not
        // kept.
        return headers != null ? headers : new HashMap<String, String>();
    }
}
