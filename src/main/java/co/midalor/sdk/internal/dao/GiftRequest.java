/*
 * Serializable holder for one incoming gift-request row. Its fields mirror Gift, except
 * requesterUuid takes the place of senderUuid. GiftRequestDao keys it by id and stores its dates
 * as millisecond integers.
 */
package co.midalor.sdk.internal.dao;

import java.io.Serializable;
import java.util.Date;

/**
 * A request for a gift made to the current user.
 */
public class GiftRequest implements Serializable {

    /**
     * Changing this value makes GiftRequest instances serialized with the old value fail to
     * deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Null until the row is inserted; GiftRequestDao.updateKeyAfterInsert then sets it to the
     * SQLite row id.
     */
    private Long id;
    private String uuid;
    private String typeKey;
    /**
     * Persisted in column REQUESTER_UUID, which is ordinal 3 in the cursor and statement parameter
     * 4.
     */
    private String requesterUuid;
    /**
     * Stored as Date.getTime() milliseconds, so anything finer than a millisecond is lost on a
     * round trip.
     */
    private Date timeSent;
    private Date createAt;

    public GiftRequest() {
    }

    public GiftRequest(Long id) {
        this.id = id;
    }

    /**
     * The argument order is the column order GiftRequestDao.readEntity reads, from id at offset 0
     * to createAt at offset 5.
     */
    public GiftRequest(Long id, String uuid, String typeKey, String requesterUuid, Date timeSent, Date createAt) {
        this.id = id;
        this.uuid = uuid;
        this.typeKey = typeKey;
        this.requesterUuid = requesterUuid;
        this.timeSent = timeSent;
        this.createAt = createAt;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getTypeKey() {
        return typeKey;
    }

    public void setTypeKey(String typeKey) {
        this.typeKey = typeKey;
    }

    public String getRequesterUuid() {
        return requesterUuid;
    }

    public void setRequesterUuid(String requesterUuid) {
        this.requesterUuid = requesterUuid;
    }

    public Date getTimeSent() {
        return timeSent;
    }

    public void setTimeSent(Date timeSent) {
        this.timeSent = timeSent;
    }

    public Date getCreateAt() {
        return createAt;
    }

    public void setCreateAt(Date createAt) {
        this.createAt = createAt;
    }

}
