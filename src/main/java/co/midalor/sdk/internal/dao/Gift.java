/*
 * Serializable holder for one received-gift row with six nullable fields. GiftDao stores the two
 * Date fields as millisecond INTEGER columns, keys the row by id, and stores the remaining fields
 * as TEXT.
 */
package co.midalor.sdk.internal.dao;

import java.io.Serializable;
import java.util.Date;

/**
 * A gift received by the current user.
 */
public class Gift implements Serializable {

    /**
     * Changing this value makes Gift instances serialized with the old value fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Null until the row is inserted; GiftDao.updateKeyAfterInsert then fills in the SQLite row
     * id.
     */
    private Long id;
    private String uuid;
    private String typeKey;
    private String senderUuid;
    /**
     * Held as a Date but persisted through Date.getTime(), so only millisecond precision survives
     * a round trip through GiftDao.
     */
    private Date timeSent;
    private Date createAt;

    public Gift() {
    }

    public Gift(Long id) {
        this.id = id;
    }

    /**
     * The argument order matches the columns GiftDao.readEntity reads, id at offset 0 through
     * createAt at offset 5.
     */
    public Gift(Long id, String uuid, String typeKey, String senderUuid, Date timeSent, Date createAt) {
        this.id = id;
        this.uuid = uuid;
        this.typeKey = typeKey;
        this.senderUuid = senderUuid;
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

    public String getSenderUuid() {
        return senderUuid;
    }

    public void setSenderUuid(String senderUuid) {
        this.senderUuid = senderUuid;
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
