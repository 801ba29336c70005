/*
 * Plain entity for one CONTACT_SOURCE row, linking a user by userId to an identifier held in some
 * external source; ContactSourceDao maps it to and from the table.
 */
package co.midalor.sdk.internal.dao;

/**
 * One source (Facebook, Google+, phone book, ...) through which a user is a contact, with the user's id there.
 */
public class ContactSource {

    private Long id;
    /**
     * Holds a user row key; the table declares no constraint that such a row exists, and one user
     * may have several rows.
     */
    private Long userId;
    private String source;
    /**
     * Kept as text, so identifiers of any format are stored unchanged.
     */
    private String externalId;

    public ContactSource() {
    }

    public ContactSource(Long id) {
        this.id = id;
    }

    public ContactSource(Long id, Long userId, String source, String externalId) {
        this.id = id;
        this.userId = userId;
        this.source = source;
        this.externalId = externalId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getExternalId() {
        return externalId;
    }

    public void setExternalId(String externalId) {
        this.externalId = externalId;
    }

}
