/*
 * Holds one user row and, once attached, the DaoSession it uses to load its related lists and to
 * run delete, update and refresh on itself. Each of the three to-many getters queries once through
 * the session, keyed by this user's id, and keeps the list. It returns that same list until the
 * matching reset method clears it. Every field is nullable, and the session and cached lists are
 * transient, so a deserialized User comes back detached with empty caches.
 */
package co.midalor.sdk.internal.dao;

import de.greenrobot.dao.DaoException;
import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * A user of the social service: the player (kind ACTIVE), a friend or a contact. Kind holds a UserKind ordinal and gender a Gender ordinal.
 */
public class User implements Serializable {

    /**
     * Fixed, so serialized Users stay readable across builds as long as the set of fields is
     * unchanged.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The row key; it stays null until the user is stored, and the to-many getters query with it.
     */
    private Long id;
    private String uuid;
    private String username;
    private String displayName;
    private String name;
    private String email;
    private String usernameState;
    private String thirdPartyId;
    private String twUid;
    private String gplusUid;
    private String fbUid;
    private String pImageUrl;
    private String pImageSource;
    private String sourceGameId;
    private String sourcePublisherId;
    /**
     * Dates are held as java.util.Date objects and handed out by reference, so changing a returned
     * Date changes the entity.
     */
    private Date birthdate;
    private Date createAt;
    private Date updateAt;
    /**
     * Both are plain Integer codes here; nothing in this class checks their range.
     */
    private Integer gender;
    private Integer kind;
    private Boolean isConfirmed;
    private Boolean isHasPassword;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient UserDao myDao;
    /**
     * Cached relation lists; null means not yet loaded, or reset, and the getters treat that as
     * the signal to query.
     */
    private transient List<UserApplication> userApplications;
    private transient List<Activity> activityList;
    private transient List<Achievement> achievementList;

    public User() {
    }

    public User(Long id) {
        this.id = id;
    }

    /**
     * Takes every field in declaration order, from id to isHasPassword; with 22 arguments of
     * repeated types, swapping two String arguments still compiles.
     */
    public User(Long id, String uuid, String username, String displayName, String name, String email, String usernameState, String thirdPartyId, String twUid, String gplusUid, String fbUid, String pImageUrl, String pImageSource, String sourceGameId, String sourcePublisherId, Date birthdate, Date createAt, Date updateAt, Integer gender, Integer kind, Boolean isConfirmed, Boolean isHasPassword) {
        this.id = id;
        this.uuid = uuid;
        this.username = username;
        this.displayName = displayName;
        this.name = name;
        this.email = email;
        this.usernameState = usernameState;
        this.thirdPartyId = thirdPartyId;
        this.twUid = twUid;
        this.gplusUid = gplusUid;
        this.fbUid = fbUid;
        this.pImageUrl = pImageUrl;
        this.pImageSource = pImageSource;
        this.sourceGameId = sourceGameId;
        this.sourcePublisherId = sourcePublisherId;
        this.birthdate = birthdate;
        this.createAt = createAt;
        this.updateAt = updateAt;
        this.gender = gender;
        this.kind = kind;
        this.isConfirmed = isConfirmed;
        this.isHasPassword = isHasPassword;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // A null session also sets myDao to null, leaving the User detached.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getUserDao() : null;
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

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUsernameState() {
        return usernameState;
    }

    public void setUsernameState(String usernameState) {
        this.usernameState = usernameState;
    }

    public String getThirdPartyId() {
        return thirdPartyId;
    }

    public void setThirdPartyId(String thirdPartyId) {
        this.thirdPartyId = thirdPartyId;
    }

    public String getTwUid() {
        return twUid;
    }

    public void setTwUid(String twUid) {
        this.twUid = twUid;
    }

    public String getGplusUid() {
        return gplusUid;
    }

    public void setGplusUid(String gplusUid) {
        this.gplusUid = gplusUid;
    }

    public String getFbUid() {
        return fbUid;
    }

    public void setFbUid(String fbUid) {
        this.fbUid = fbUid;
    }

    public String getPImageUrl() {
        return pImageUrl;
    }

    public void setPImageUrl(String pImageUrl) {
        this.pImageUrl = pImageUrl;
    }

    public String getPImageSource() {
        return pImageSource;
    }

    public void setPImageSource(String pImageSource) {
        this.pImageSource = pImageSource;
    }

    public String getSourceGameId() {
        return sourceGameId;
    }

    public void setSourceGameId(String sourceGameId) {
        this.sourceGameId = sourceGameId;
    }

    public String getSourcePublisherId() {
        return sourcePublisherId;
    }

    public void setSourcePublisherId(String sourcePublisherId) {
        this.sourcePublisherId = sourcePublisherId;
    }

    public Date getBirthdate() {
        return birthdate;
    }

    public void setBirthdate(Date birthdate) {
        this.birthdate = birthdate;
    }

    public Date getCreateAt() {
        return createAt;
    }

    public void setCreateAt(Date createAt) {
        this.createAt = createAt;
    }

    public Date getUpdateAt() {
        return updateAt;
    }

    public void setUpdateAt(Date updateAt) {
        this.updateAt = updateAt;
    }

    public Integer getGender() {
        return gender;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public Integer getKind() {
        return kind;
    }

    public void setKind(Integer kind) {
        this.kind = kind;
    }

    public Boolean getIsConfirmed() {
        return isConfirmed;
    }

    public void setIsConfirmed(Boolean isConfirmed) {
        this.isConfirmed = isConfirmed;
    }

    public Boolean getIsHasPassword() {
        return isHasPassword;
    }

    public void setIsHasPassword(Boolean isHasPassword) {
        this.isHasPassword = isHasPassword;
    }

    /** To-many relationship, resolved on first access (and after reset). */
    public List<UserApplication> getUserApplications() {
        // The detached check runs only when the list is not cached, so a list loaded before
        // detaching is still returned.
        if (userApplications == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The query runs outside the lock, so two threads may both query; the second check
            // keeps the first stored list, and both callers then return it.
            List<UserApplication> userApplicationsNew = daoSession.getUserApplicationDao()._queryUser_UserApplications(id);
            synchronized (this) {
                if (userApplications == null) {
                    userApplications = userApplicationsNew;
                }
            }
        }
        return userApplications;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetUserApplications() {
        // After this, the next getUserApplications call queries again and replaces the list with a
        // new one.
        userApplications = null;
    }

    /** To-many relationship, resolved on first access (and after reset). */
    public List<Activity> getActivityList() {
        // Same pattern as getUserApplications: a null cache triggers a query keyed by id, and
        // later calls return the same list, which does not see rows added afterwards until
        // resetActivityList is called.
        if (activityList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<Activity> activityListNew = daoSession.getActivityDao()._queryUser_ActivityList(id);
            synchronized (this) {
                // Checked again under the lock, so a list stored by another thread in the meantime
                // is kept.
                if (activityList == null) {
                    activityList = activityListNew;
                }
            }
        }
        return activityList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetActivityList() {
        activityList = null;
    }

    /** To-many relationship, resolved on first access (and after reset). */
    public List<Achievement> getAchievementList() {
        // On the first call, loads the achievements for this user's id through the session's
        // achievement DAO; a detached user with an empty cache throws DaoException.
        if (achievementList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<Achievement> achievementListNew = daoSession.getAchievementDao()._queryUser_AchievementList(id);
            synchronized (this) {
                if (achievementList == null) {
                    achievementList = achievementListNew;
                }
            }
        }
        return achievementList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetAchievementList() {
        // Clears only the cache; no rows are touched.
        achievementList = null;
    }

    /**
     * Deletes this user's row through myDao; throws DaoException when the user was never attached
     * or was detached with a null session.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Writes the current field values to the row with this id, through myDao.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
     * Reloads the fields from the row with this id through myDao, replacing any unsaved changes.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

}
