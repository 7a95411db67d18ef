/*
 * Builds this session's MessageBeanDao from the master's shared configuration map and exposes it.
 * The constructor clones the config, gives the clone its own identity scope, then registers the
 * DAO under MessageBean, and that order matters for the session's generic entity calls.
 */
package com.fennevel.deviceonline.greendao;

import com.fennevel.deviceonline.bean.MessageBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * Holds the DAOs of one session; all sessions of a DaoMaster share its database connection.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig messageBeanDaoConfig;

    private final MessageBeanDao messageBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning means the identity scope set on the next line belongs to this session alone, not
        // to the master's shared config.
        messageBeanDaoConfig = daoConfigMap.get(MessageBeanDao.class).clone();
        messageBeanDaoConfig.initIdentityScope(type);

        messageBeanDao = new MessageBeanDao(messageBeanDaoConfig, this);

        // Maps the entity class to its DAO, so session-level calls such as insert(entity) can find
        // the DAO for MessageBean.
        registerDao(MessageBean.class, messageBeanDao);
    }

    public MessageBeanDao getMessageBeanDao() {
        return messageBeanDao;
    }
}
