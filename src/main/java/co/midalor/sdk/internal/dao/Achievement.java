/*
 * Plain entity for one ACHIEVEMENT row, filled and stored by AchievementDao. Every field is a
 * boxed type, so null stands for an empty column. The id is the row key and is set after insert;
 * userId links the row to the user whose list it belongs to. The full constructor takes the fields
 * in column order, which is the order readEntity uses.
 */
package co.midalor.sdk.internal.dao;

import java.io.Serializable;

/**
 * An achievement of the application, unlocked or not for the current user.
 */
public class Achievement implements Serializable {

    /**
     * Fixed, so serialized instances stay readable while the fields are unchanged.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Null until AchievementDao inserts the row and stores the new row id here.
     */
    private Long id;
    private String key;
    private String uuid;
    private String name;
    private String description;
    private String imageUrl;
    /**
     * Three states: true, false, or null when nothing is stored.
     */
    private Boolean unlocked;
    /**
     * Foreign key that the user's achievement list query matches on.
     */
    private Long userId;

    public Achievement() {
    }

    /**
     * Entity that holds only its key, with every other field null.
     */
    public Achievement(Long id) {
        this.id = id;
    }

    public Achievement(Long id, String key, String uuid, String name, String description, String imageUrl, Boolean unlocked, Long userId) {
        this.id = id;
        this.key = key;
        this.uuid = uuid;
        this.name = name;
        this.description = description;
        this.imageUrl = imageUrl;
        this.unlocked = unlocked;
        this.userId = userId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public Boolean getUnlocked() {
        return unlocked;
    }

    public void setUnlocked(Boolean unlocked) {
        this.unlocked = unlocked;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

}
