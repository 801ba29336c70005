/*
 * Serializable holder for one gift-type row with seven nullable fields. GiftTypeDao stores its two
 * Boolean flags as 0/1 integers, stores createAt as milliseconds, and keys the row by id.
 */
package co.midalor.sdk.internal.dao;

import java.io.Serializable;
import java.util.Date;

/**
 * A kind of gift the application offers.
 */
public class GiftType implements Serializable {

    /**
     * Changing this value makes GiftType instances serialized with the old value fail to
     * deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Null until the row is inserted; GiftTypeDao.updateKeyAfterInsert then copies in the SQLite
     * row id.
     */
    private Long id;
    private String uuid;
    private String key;
    private String name;
    /**
     * Has three states: true, false, or null when the column is NULL. GiftTypeDao writes true as 1
     * and false as 0, and reads any nonzero value back as true.
     */
    private Boolean canRequest;
    private Boolean canGift;
    private Date createAt;

    public GiftType() {
    }

    public GiftType(Long id) {
        this.id = id;
    }

    /**
     * Unlike Leaderboard, uuid comes before key here, and this order matches the offsets
     * GiftTypeDao.readEntity reads, 0 to 6.
     */
    public GiftType(Long id, String uuid, String key, String name, Boolean canRequest, Boolean canGift, Date createAt) {
        this.id = id;
        this.uuid = uuid;
        this.key = key;
        this.name = name;
        this.canRequest = canRequest;
        this.canGift = canGift;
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

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Boolean getCanRequest() {
        return canRequest;
    }

    public void setCanRequest(Boolean canRequest) {
        this.canRequest = canRequest;
    }

    public Boolean getCanGift() {
        return canGift;
    }

    public void setCanGift(Boolean canGift) {
        this.canGift = canGift;
    }

    public Date getCreateAt() {
        return createAt;
    }

    public void setCreateAt(Date createAt) {
        this.createAt = createAt;
    }

}
