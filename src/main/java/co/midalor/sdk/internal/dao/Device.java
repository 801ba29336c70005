/*
 * Plain serializable holder for one device row with five nullable fields, read and written only
 * through its getters and setters; DeviceDao copies these fields to and from the DEVICE table.
 */
package co.midalor.sdk.internal.dao;

import java.io.Serializable;

/**
 * A device registered for a user's session: name, identifier and its SRP verifier and salt.
 */
public class Device implements Serializable {

    /**
     * Changing this value makes Device instances serialized with the old value fail to
     * deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Stays null until the row is inserted; DeviceDao.updateKeyAfterInsert then stores the SQLite
     * row id here, and DeviceDao.getKey reads it back as the primary key.
     */
    private Long id;
    private String name;
    private String identifier;
    private String verifier;
    private String salt;

    public Device() {
    }

    public Device(Long id) {
        this.id = id;
    }

    /**
     * The argument order matches the column order DeviceDao.readEntity reads, from id at offset 0
     * to salt at offset 4.
     */
    public Device(Long id, String name, String identifier, String verifier, String salt) {
        this.id = id;
        this.name = name;
        this.identifier = identifier;
        this.verifier = verifier;
        this.salt = salt;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getVerifier() {
        return verifier;
    }

    public void setVerifier(String verifier) {
        this.verifier = verifier;
    }

    public String getSalt() {
        return salt;
    }

    public void setSalt(String salt) {
        this.salt = salt;
    }

}
