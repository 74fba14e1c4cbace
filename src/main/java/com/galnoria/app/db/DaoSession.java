/*
 * Holds one DAO for each of the three entity types, all sharing one database and one
 * identity-scope mode. The constructor takes each DAO's base config from the map that DaoMaster
 * passes in and copies it. It gives the copy its own identity scope, builds the DAO, and registers
 * it under its entity class so the generic session methods can reach it.
 */
package com.galnoria.app.db;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * {@inheritDoc}
 * 
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final JourneyDao journeyDao;
    private final PointDao pointDao;
    private final ConversationDao conversationDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        journeyDao = new JourneyDao(config(daoConfigMap, JourneyDao.class, type), this);
        pointDao = new PointDao(config(daoConfigMap, PointDao.class, type), this);
        conversationDao = new ConversationDao(config(daoConfigMap, ConversationDao.class, type), this);

        // These registrations let AbstractDaoSession's generic insert, update, delete and load
        // calls find the DAO from an entity's class.
        registerDao(Journey.class, journeyDao);
        registerDao(Point.class, pointDao);
        registerDao(Conversation.class, conversationDao);
    }

    private static DaoConfig config(Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap,
                                    Class<? extends AbstractDao<?, ?>> daoClass, IdentityScopeType type) {
        // The map must hold an entry for daoClass. Cloning keeps the identity scope set here
        // private to this session, leaving the shared base config unchanged.
        DaoConfig daoConfig = daoConfigMap.get(daoClass).clone();
        daoConfig.initIdentityScope(type);
        return daoConfig;
    }

    public JourneyDao getJourneyDao() {
        return journeyDao;
    }

    public PointDao getPointDao() {
        return pointDao;
    }

    public ConversationDao getConversationDao() {
        return conversationDao;
    }

}
