/*
 * Stand-in for ActiveAndroid's From (see com.activeandroid.ActiveAndroid): the table and WHERE
 * clause of a Select or Delete. The clause's values are bound as parameters.
 */
package com.activeandroid.query;

import android.database.Cursor;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.TableInfo;

import java.util.ArrayList;
import java.util.List;

public final class From {

    private final Class<? extends Model> mType;
    private final boolean mDelete;
    private String mWhere;
    private String[] mArgs;

    From(Class<? extends Model> type, boolean delete) {
        mType = type;
        mDelete = delete;
    }

    public From where(String clause, Object... args) {
        // A second call replaces the earlier clause and its arguments rather than joining the two
        // with AND, as ActiveAndroid's where does.
        mWhere = clause;
        mArgs = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            mArgs[i] = arg instanceof Boolean ? ((Boolean) arg ? "1" : "0") : String.valueOf(arg);
        }
        return this;
    }

    /** The selected rows as models; a Delete deletes them and returns null. */
    @SuppressWarnings("unchecked")
    public <T extends Model> List<T> execute() {
        String table = "\"" + TableInfo.get(mType).getTableName() + "\"";
        if (mDelete) {
            ActiveAndroid.getDatabase().delete(table, mWhere, mArgs);
            return null;
        }
        List<T> models = new ArrayList<>();
        try (Cursor cursor = ActiveAndroid.getDatabase().rawQuery("SELECT * FROM " + table
                + (mWhere == null ? "" : " WHERE " + mWhere), mArgs)) {
            while (cursor.moveToNext()) {
                java.lang.reflect.Constructor<? extends Model> constructor = mType.getDeclaredConstructor();
                constructor.setAccessible(true);
                T model = (T) constructor.newInstance();
                model.loadFromCursor(cursor);
                models.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return models;
    }

    public <T extends Model> T executeSingle() {
        List<T> models = execute();
        return models.isEmpty() ? null : models.get(0);
    }
}
