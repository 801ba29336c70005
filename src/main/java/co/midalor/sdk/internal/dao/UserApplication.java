/*
 * Plain holder for one row of the USER_APPLICATION table: UserApplicationDao fills it from a
 * cursor through the four-argument constructor or the setters, and reads it back through the
 * getters when it binds a statement.
 */
package co.midalor.sdk.internal.dao;

/**
 * An application a user has played.
 */
public class UserApplication {

    /**
     * Null until the row is inserted; the DAO then sets it to the SQLite row id.
     */
    private Long id;
    private Long userId;
    private String appUuid;
    private String name;

    public UserApplication() {
    }

    public UserApplication(Long id) {
        this.id = id;
    }

    public UserApplication(Long id, Long userId, String appUuid, String name) {
        this.id = id;
        this.userId = userId;
        this.appUuid = appUuid;
        this.name = name;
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

    public String getAppUuid() {
        return appUuid;
    }

    public void setAppUuid(String appUuid) {
        this.appUuid = appUuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
