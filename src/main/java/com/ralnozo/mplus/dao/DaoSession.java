/*
 * Builds a PushCacheDao on a private copy of the master's config, so each session has its own
 * identity scope; clear empties that scope, so later loads read fresh objects from the database.
 */
package com.ralnozo.mplus.dao;

import android.database.sqlite.SQLiteDatabase;

import com.ralnozo.mplus.model.PushCache;

import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Holds the DAOs of one DaoMaster session.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig pushCacheDaoConfig;

    private final PushCacheDao pushCacheDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // Cloned so that initIdentityScope below changes neither the master's shared config nor
        // that of other sessions.
        pushCacheDaoConfig = daoConfigMap.get(PushCacheDao.class).clone();
        pushCacheDaoConfig.initIdentityScope(type);
        pushCacheDao = new PushCacheDao(pushCacheDaoConfig, this);
        registerDao(PushCache.class, pushCacheDao);
    }

    public void clear() {
        pushCacheDaoConfig.getIdentityScope().clear();
    }

    public PushCacheDao getPushCacheDao() {
        return pushCacheDao;
    }
}
