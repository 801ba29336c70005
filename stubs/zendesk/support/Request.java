// Stand-in for the Zendesk support SDK's zendesk.support.Request (outside code): a filed ticket.
package zendesk.support;

public class Request {
    private final String mId;
    private final String mSubject;

    Request(String id, String subject) {
        mId = id;
        mSubject = subject;
    }

    public String getId() {
        return mId;
    }
}
