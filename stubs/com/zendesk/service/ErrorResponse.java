// Stand-in for the Zendesk support SDK's com.zendesk.service.ErrorResponse (outside code): why a
// call failed.
package com.zendesk.service;

public interface ErrorResponse {
    int getStatus();

    String getReason();
}
