// Stand-in for the Zendesk support SDK's zendesk.support.CreateRequest (outside code): a new
// ticket's fields.
package zendesk.support;

import java.util.List;

public class CreateRequest {
    private String mSubject;
    private String mDescription;
    private Long mTicketFormId;
    private List<String> mTags;
    private List<CustomField> mCustomFields;

    public void setSubject(String subject) {
        mSubject = subject;
    }

    public String getSubject() {
        return mSubject;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public void setTicketFormId(Long ticketFormId) {
        mTicketFormId = ticketFormId;
    }

    public void setTags(List<String> tags) {
        mTags = tags;
    }

    public void setCustomFields(List<CustomField> customFields) {
        mCustomFields = customFields;
    }
}
