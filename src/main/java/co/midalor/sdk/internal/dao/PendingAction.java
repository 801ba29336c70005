/*
 * Holds one PENDING_ACTION row: a nullable id, the action bytes and the sent flag; it has no
 * session link, so all storage goes through PendingActionDao.
 */
package co.midalor.sdk.internal.dao;

/**
 * A network action started while offline, kept as the serialized request bundle until it is sent.
 */
public class PendingAction {

    private Long id;
    /**
     * The array is kept and returned by reference, so changing it afterwards changes the entity.
     */
    private byte[] action;
    private Boolean sent;

    public PendingAction() {
    }

    public PendingAction(Long id) {
        this.id = id;
    }

    public PendingAction(Long id, byte[] action, Boolean sent) {
        this.id = id;
        this.action = action;
        this.sent = sent;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public byte[] getAction() {
        return action;
    }

    public void setAction(byte[] action) {
        this.action = action;
    }

    public Boolean getSent() {
        return sent;
    }

    public void setSent(Boolean sent) {
        this.sent = sent;
    }

}
