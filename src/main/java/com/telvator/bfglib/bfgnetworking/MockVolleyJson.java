/*
 * A plain pair with public fields and no checks; either field may be null.
 */
package com.telvator.bfglib.bfgnetworking;

/**
 * One entry of the mock list: the request it matches and the response it answers with.
 */
public class MockVolleyJson {
    public MockVolleyJsonRequest request;
    public MockVolleyJsonResponse response;
}
