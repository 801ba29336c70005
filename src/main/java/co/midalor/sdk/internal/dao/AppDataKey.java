/*
 * Plain entity for one APP_DATA_KEY row pairing an application uuid with a key string;
 * AppDataKeyDao converts it to and from the table.
 */
package co.midalor.sdk.internal.dao;

/**
 * An application data key selected for the current user.
 */
public class AppDataKey {

    private Long id;
    private String appUuid;
    /**
     * Stored in a column named KEY; the table has no uniqueness rule, so one appUuid and key pair
     * may appear in several rows.
     */
    private String key;

    public AppDataKey() {
    }

    public AppDataKey(Long id) {
        this.id = id;
    }

    public AppDataKey(Long id, String appUuid, String key) {
        this.id = id;
        this.appUuid = appUuid;
        this.key = key;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAppUuid() {
        return appUuid;
    }

    public void setAppUuid(String appUuid) {
        this.appUuid = appUuid;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

}
