/*
 * A callback with one argument-free method, so implementers learn only that some attachments were
 * added.
 */
package com.telvator.bfglib.zendesk;

/**
 * Told when attachments have been added to a support request.
 */
public interface AttachmentListener {
    void onAttachmentsAdded();
}
