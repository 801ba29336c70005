/*
 * Plain entity holding one ACTIVITY row. ActivityDao fills it from a cursor, through the
 * six-argument constructor or the setters, and reads it back through the getters when it binds
 * insert or update statements. Every field is a nullable wrapper, so a null field and an SQL NULL
 * map to each other in both directions.
 */
package co.midalor.sdk.internal.dao;

import java.util.Date;

/**
 * An activity feed entry of a user.
 */
public class Activity {

    private Long id;
    private String uuid;
    private String type;
    private String message;
    /**
     * Stored as epoch milliseconds in an INTEGER column, so only millisecond precision survives a
     * round trip through the table.
     */
    private Date createAt;
    /**
     * ActivityDao._queryUser_ActivityList matches this column to collect the activities of one
     * user.
     */
    private Long userId;

    public Activity() {
    }

    public Activity(Long id) {
        this.id = id;
    }

    public Activity(Long id, String uuid, String type, String message, Date createAt, Long userId) {
        this.id = id;
        this.uuid = uuid;
        this.type = type;
        this.message = message;
        this.createAt = createAt;
        this.userId = userId;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Date getCreateAt() {
        return createAt;
    }

    public void setCreateAt(Date createAt) {
        this.createAt = createAt;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

}
