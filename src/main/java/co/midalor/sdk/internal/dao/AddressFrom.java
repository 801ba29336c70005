/*
 * Plain entity for one ADDRESS_FROM row, linking an activity by activityId to a user named by
 * userUuid. AddressFromDao fills it from a cursor and reads its getters when binding statements.
 */
package co.midalor.sdk.internal.dao;

/**
 * The sender of an activity.
 */
public class AddressFrom {

    private Long id;
    /**
     * Holds an ACTIVITY _id value; the table declares no constraint that such a row exists.
     */
    private Long activityId;
    private String userUuid;

    public AddressFrom() {
    }

    public AddressFrom(Long id) {
        this.id = id;
    }

    public AddressFrom(Long id, Long activityId, String userUuid) {
        this.id = id;
        this.activityId = activityId;
        this.userUuid = userUuid;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getActivityId() {
        return activityId;
    }

    public void setActivityId(Long activityId) {
        this.activityId = activityId;
    }

    public String getUserUuid() {
        return userUuid;
    }

    public void setUserUuid(String userUuid) {
        this.userUuid = userUuid;
    }

}
