/*
 * Active entity for an APPLICATION row. Besides its plain fields it keeps a transient link to the
 * DaoSession, set by ApplicationDao when it attaches the entity, which it uses to load its
 * Resources lazily and to delete, update or refresh itself. The Resources it loads is cached
 * together with the key it was loaded for. An entity made with new and never attached has no
 * session, so the three active methods, and getResources whenever a key is set, throw
 * DaoException.
 */
package co.midalor.sdk.internal.dao;

import co.midalor.sdk.system.net.proxy.ApplicationProxy;

import de.greenrobot.dao.DaoException;

/**
 * An application of the service (a game recommendation), read through ApplicationProxy's JSON mapping.
 */
public class Application extends ApplicationProxy {

    private Long id;
    private String uuid;
    private String name;
    private String imageUrl;
    private String facebookObjectId;
    private String twitterHandle;
    /**
     * Row key of the related Resources; changing it with setResourcesId makes the next
     * getResources call load the new row.
     */
    private Long resourcesId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient ApplicationDao myDao;

    private transient Resources resources;
    /**
     * The resourcesId value the cached resources belongs to; getResources compares it with
     * resourcesId to decide whether to reload.
     */
    private transient Long resources__resolvedKey;

    public Application() {
    }

    public Application(Long id) {
        this.id = id;
    }

    public Application(Long id, String uuid, String name, String imageUrl, String facebookObjectId, String twitterHandle, Long resourcesId) {
        this.id = id;
        this.uuid = uuid;
        this.name = name;
        this.imageUrl = imageUrl;
        this.facebookObjectId = facebookObjectId;
        this.twitterHandle = twitterHandle;
        this.resourcesId = resourcesId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // myDao follows daoSession, so passing null also disables delete, update and refresh.
        myDao = daoSession != null ? daoSession.getApplicationDao() : null;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getFacebookObjectId() {
        return facebookObjectId;
    }

    public void setFacebookObjectId(String facebookObjectId) {
        this.facebookObjectId = facebookObjectId;
    }

    public String getTwitterHandle() {
        return twitterHandle;
    }

    public void setTwitterHandle(String twitterHandle) {
        this.twitterHandle = twitterHandle;
    }

    public Long getResourcesId() {
        return resourcesId;
    }

    public void setResourcesId(Long resourcesId) {
        this.resourcesId = resourcesId;
    }

    /** To-one relationship, resolved on first access; one set but not yet stored is returned as is. */
    public Resources getResources() {
        Long __key = this.resourcesId;
        // Example: with resourcesId 5 and nothing resolved yet, the first call loads row 5 and
        // records 5; later calls return the cache until resourcesId becomes, say, 6. A null key
        // skips loading and returns whatever is cached.
        if (__key != null && !__key.equals(resources__resolvedKey)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The load runs outside the lock; only the swap of the cached value and its key is
            // synchronized, so the two are always updated together.
            Resources resourcesNew = daoSession.getResourcesDao().load(__key);
            synchronized (this) {
                resources = resourcesNew;
                resources__resolvedKey = __key;
            }
        }
        return resources;
    }

    /** Sets the related resources and its key; the key is null until the resources is stored. */
    public void setResources(Resources resources) {
        synchronized (this) {
            this.resources = resources;
            resourcesId = resources == null ? null : resources.getId();
            // Marking the new key as resolved stops the next getResources call from loading over
            // the object just set.
            resources__resolvedKey = resourcesId;
        }
    }

    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

}
