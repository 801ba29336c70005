/*
 * Serializable holder for one leaderboard row. It carries a key, uuid, name, description, the
 * stored highScore, globalPosition and contactsPosition, and the Boolean isAsc. Every field is a
 * nullable wrapper set only through the constructors and setters. The class holds no logic of its
 * own: each getter returns its field exactly as last stored.
 */
package co.midalor.sdk.internal.dao;

import java.io.Serializable;

/**
 * A leaderboard of the application with the current user's high score and positions.
 */
public class Leaderboard implements Serializable {

    /**
     * Changing this value makes Leaderboard instances serialized with the old value fail to
     * deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The class itself never assigns this; it stays null unless set through a constructor or
     * setId.
     */
    private Long id;
    private String key;
    private String uuid;
    private String name;
    private String description;
    /**
     * Integer wrappers let a missing value be null, distinct from 0, but unboxing a null one into
     * an int throws NullPointerException.
     */
    private Integer highScore;
    private Integer globalPosition;
    private Integer contactsPosition;
    /**
     * The getter is named getIsAsc and returns the Boolean wrapper, so using it directly in a
     * condition throws NullPointerException when the value is null.
     */
    private Boolean isAsc;

    public Leaderboard() {
    }

    public Leaderboard(Long id) {
        this.id = id;
    }

    /**
     * The nine arguments run id, key, uuid, name, description, highScore, globalPosition,
     * contactsPosition, isAsc. Key comes before uuid here, unlike GiftType's constructor, so
     * positional calls must follow this order.
     */
    public Leaderboard(Long id, String key, String uuid, String name, String description, Integer highScore, Integer globalPosition, Integer contactsPosition, Boolean isAsc) {
        this.id = id;
        this.key = key;
        this.uuid = uuid;
        this.name = name;
        this.description = description;
        this.highScore = highScore;
        this.globalPosition = globalPosition;
        this.contactsPosition = contactsPosition;
        this.isAsc = isAsc;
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

    public Integer getHighScore() {
        return highScore;
    }

    public void setHighScore(Integer highScore) {
        this.highScore = highScore;
    }

    public Integer getGlobalPosition() {
        return globalPosition;
    }

    public void setGlobalPosition(Integer globalPosition) {
        this.globalPosition = globalPosition;
    }

    public Integer getContactsPosition() {
        return contactsPosition;
    }

    public void setContactsPosition(Integer contactsPosition) {
        this.contactsPosition = contactsPosition;
    }

    public Boolean getIsAsc() {
        return isAsc;
    }

    public void setIsAsc(Boolean isAsc) {
        this.isAsc = isAsc;
    }

}
