/*
 * Maps MessageBean objects to rows of a five-column SQLite table keyed by the text msgId.
 * createTable and dropTable issue the DDL. greenDAO's AbstractDao calls bindValues to turn an
 * entity into statement parameters on insert or update, and calls readKey and readEntity to turn
 * cursor rows back into entities. Column order is fixed by Properties: ordinal n is cursor offset
 * n and bind index n+1, and the CREATE TABLE text lists the columns in that same order.
 */
package com.fennevel.deviceonline.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.fennevel.deviceonline.bean.MessageBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MESSAGE_BEAN", in the shape greenDAO's generator gives it. The key is the
 * message's msgId (a TEXT primary key).
 */
public class MessageBeanDao extends AbstractDao<MessageBean, String> {

    public static final String TABLENAME = "MESSAGE_BEAN";

    /**
     * Properties of entity MessageBean. DaoConfig reads them by reflection to learn the columns.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag set makes this property the entity key, which is why
         * the DAO's key type is String.
         */
        public final static Property MsgId = new Property(0, String.class, "msgId", true, "MSG_ID");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Content = new Property(2, String.class, "content", false, "CONTENT");
        public final static Property CreateTime = new Property(3, String.class, "createTime", false, "CREATE_TIME");
        /**
         * Primitive boolean, so the column is NOT NULL and holds 1 or 0.
         */
        public final static Property Readed = new Property(4, boolean.class, "readed", false, "READED");
    }

    public MessageBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // an existing table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"MESSAGE_BEAN\" (" + //
                "\"MSG_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: msgId
                "\"TITLE\" TEXT," + // 1: title
                "\"CONTENT\" TEXT," + // 2: content
                "\"CREATE_TIME\" TEXT," + // 3: createTime
                "\"READED\" INTEGER NOT NULL );"); // 4: readed
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MESSAGE_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MessageBean entity) {
        // The statement is reused across entities, and a null field below skips its bind. Without
        // the clear, that parameter would keep the previous entity's value instead of becoming
        // NULL.
        stmt.clearBindings();

        String msgId = entity.getMsgId();
        if (msgId != null) {
            // Bind indexes are 1-based, one above the property ordinal: msgId is ordinal 0, bound
            // at 1.
            stmt.bindString(1, msgId);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }

        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(4, createTime);
        }
        // readed is bound every time, as 1 for true and 0 for false, matching the NOT NULL INTEGER
        // column.
        stmt.bindLong(5, entity.getReaded() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MessageBean entity) {
        // Wraps the raw Android statement so both overloads go through the one binding routine
        // above.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, which can be above 0 when the
        // row carries other columns first; the key is the first column of that block.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public MessageBean readEntity(Cursor cursor, int offset) {
        MessageBean entity = new MessageBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MessageBean entity, int offset) {
        entity.setMsgId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCreateTime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // Any non-zero stored value reads back as true, so the 1 written by bindValues becomes
        // true again.
        entity.setReaded(cursor.getShort(offset + 4) != 0);
    }

    @Override
    protected final String updateKeyAfterInsert(MessageBean entity, long rowId) {
        // The key is the msgId the caller supplied, not the SQLite rowId, so rowId is ignored and
        // the existing msgId is returned.
        return entity.getMsgId();
    }

    @Override
    public String getKey(MessageBean entity) {
        if (entity != null) {
            return entity.getMsgId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MessageBean entity) {
        return entity.getMsgId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets update() be used on entities of this table.
        return true;
    }
}
