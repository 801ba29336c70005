package co.midalor.sdk.internal.dao;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.DaoException;

import java.util.List;

/**
 * Entity stored through LeaderboardViewDao. All columns use boxed types, so null stands for an
 * absent value.
 */
public class LeaderboardView {

    private Long id;
    private String leaderboardKey;
    private Integer qPage;
    private Integer qPageSize;
    private String qUserUuid;
    private Boolean qIsFriends;
    private Integer qAdjacent;
    private Integer qScore;
    private Integer qVersion;
    private Integer latestVersion;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient LeaderboardViewDao myDao;

    /**
     * Null means the related scores have not been loaded yet, or were reset.
     */
    private List<Score> scoreList;

    public LeaderboardView() {
    }

    public LeaderboardView(Long id) {
        this.id = id;
    }

    public LeaderboardView(Long id, String leaderboardKey, Integer qPage, Integer qPageSize, String qUserUuid, Boolean qIsFriends, Integer qAdjacent, Integer qScore, Integer qVersion, Integer latestVersion) {
        this.id = id;
        this.leaderboardKey = leaderboardKey;
        this.qPage = qPage;
        this.qPageSize = qPageSize;
        this.qUserUuid = qUserUuid;
        this.qIsFriends = qIsFriends;
        this.qAdjacent = qAdjacent;
        this.qScore = qScore;
        this.qVersion = qVersion;
        this.latestVersion = latestVersion;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity. myDao is cleared with the session, so delete, update
        // and refresh then throw.
        myDao = daoSession != null ? daoSession.getLeaderboardViewDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getLeaderboardKey() {
        return leaderboardKey;
    }

    public void setLeaderboardKey(String leaderboardKey) {
        this.leaderboardKey = leaderboardKey;
    }

    public Integer getQPage() {
        return qPage;
    }

    public void setQPage(Integer qPage) {
        this.qPage = qPage;
    }

    public Integer getQPageSize() {
        return qPageSize;
    }

    public void setQPageSize(Integer qPageSize) {
        this.qPageSize = qPageSize;
    }

    public String getQUserUuid() {
        return qUserUuid;
    }

    public void setQUserUuid(String qUserUuid) {
        this.qUserUuid = qUserUuid;
    }

    public Boolean getQIsFriends() {
        return qIsFriends;
    }

    public void setQIsFriends(Boolean qIsFriends) {
        this.qIsFriends = qIsFriends;
    }

    public Integer getQAdjacent() {
        return qAdjacent;
    }

    public void setQAdjacent(Integer qAdjacent) {
        this.qAdjacent = qAdjacent;
    }

    public Integer getQScore() {
        return qScore;
    }

    public void setQScore(Integer qScore) {
        this.qScore = qScore;
    }

    public Integer getQVersion() {
        return qVersion;
    }

    public void setQVersion(Integer qVersion) {
        this.qVersion = qVersion;
    }

    public Integer getLatestVersion() {
        return latestVersion;
    }

    public void setLatestVersion(Integer latestVersion) {
        this.latestVersion = latestVersion;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<Score> getScoreList() {
        // The query runs at most once until resetScoreList. An empty result is cached like any
        // other and is not queried again.
        if (scoreList == null) {
            if (daoSession == null) {
                // An entity created with new, and not yet attached, has no session, so the
                // relation cannot be resolved.
                throw new DaoException("Entity is detached from DAO context");
            }
            // The query runs outside the lock, so two threads may both query. Only the first
            // result is stored, and both callers return that stored list.
            List<Score> scoreListNew = daoSession.getScoreDao()._queryLeaderboardView_ScoreList(id);
            synchronized (this) {
                if(scoreList == null) {
                    scoreList = scoreListNew;
                }
            }
        }
        return scoreList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetScoreList() {
        // Shares the object lock with the assignment in getScoreList, so a reset and a store never
        // interleave.
        scoreList = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // myDao is only set through __setDaoSession; until then these calls throw instead of
        // reaching the database.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.update(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.refresh(this);
    }

}
