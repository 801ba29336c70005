// Stand-in for the Zendesk support SDK's zendesk.support.CustomField (outside code): a ticket
// field by id.
package zendesk.support;

public class CustomField {
    private final Long mId;
    private final String mValue;

    public CustomField(Long id, String value) {
        mId = id;
        mValue = value;
    }
}
