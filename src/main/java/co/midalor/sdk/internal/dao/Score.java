/*
 * Holds one SCORE row and, once ScoreDao attaches it, the DaoSession it uses to load its user and
 * to run its own delete, update and refresh. getUser loads the User with key userId on the first
 * call, and again whenever userId has changed, caching it in user. The active operations need
 * __setDaoSession to have run with a session first; otherwise they throw DaoException.
 */
package co.midalor.sdk.internal.dao;

import de.greenrobot.dao.DaoException;
import java.io.Serializable;

/**
 * One row of a leaderboard view: a user, the score and its position.
 */
public class Score implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private Integer score;
    private Integer position;
    private Long userId;
    private Long leaderboardViewId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient ScoreDao myDao;

    /**
     * The cached user and the key it was loaded for. Both are transient, so a deserialized Score
     * starts detached with an empty cache.
     */
    private transient User user;
    private transient Long user__resolvedKey;

    public Score() {
    }

    public Score(Long id) {
        this.id = id;
    }

    public Score(Long id, Integer score, Integer position, Long userId, Long leaderboardViewId) {
        this.id = id;
        this.score = score;
        this.position = position;
        this.userId = userId;
        this.leaderboardViewId = leaderboardViewId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // A null session also clears myDao, which detaches the entity.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getScoreDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getScore() {
        return score;
    }

    public void setScore(Integer score) {
        this.score = score;
    }

    public Integer getPosition() {
        return position;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Long getLeaderboardViewId() {
        return leaderboardViewId;
    }

    public void setLeaderboardViewId(Long leaderboardViewId) {
        this.leaderboardViewId = leaderboardViewId;
    }

    /** To-one relationship, resolved on first access; one set but not yet stored is returned as is. */
    public User getUser() {
        // Example: with userId 5 and nothing resolved, user 5 is loaded; a later setUserId(9)
        // makes the keys differ, and the next call loads user 9. With userId null, no load happens
        // and the cached user is returned.
        Long __key = this.userId;
        if (__key != null && !__key.equals(user__resolvedKey)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            User userNew = daoSession.getUserDao().load(__key);
            // Both fields change together under the lock; the load itself runs outside it.
            synchronized (this) {
                user = userNew;
                user__resolvedKey = __key;
            }
        }
        return user;
    }

    /** Sets the related user and its key; the key is null until the user is stored. */
    public void setUser(User user) {
        synchronized (this) {
            this.user = user;
            userId = user == null ? null : user.getId();
            // Marking the key as resolved keeps getUser from replacing this user with a loaded
            // copy.
            user__resolvedKey = userId;
        }
    }

    /**
     * Throws if the entity was never attached, for example one created with new and not yet
     * inserted.
     */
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
