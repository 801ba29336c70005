/*
 * Turns a mocked NetworkResponse into the same callbacks a real response would reach.
 * parseNetworkResponse decodes the body with the response's charset, and deliverResponse hands the
 * string to the listener.
 */
package com.telvator.bfglib.bfgnetworking;

import androidx.annotation.NonNull;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

/**
 * A StringRequest that MockVolley can answer: a mocked 2xx response goes to the listener, any
 * other status to the error listener, as the network would deliver them.
 */
public class MockableStringRequest extends StringRequest implements MockVolley.MockResponse {

    public MockableStringRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    @Override
    public void mockResponse(@NonNull NetworkResponse response) {
        // Example: status 204 counts as success, while 304 and 404 go to deliverError wrapped in a
        // VolleyError.
        if (response.statusCode >= 200 && response.statusCode <= 299) {
            deliverResponse(parseNetworkResponse(response).result);
        } else {
            deliverError(new VolleyError(response));
        }
    }
}
