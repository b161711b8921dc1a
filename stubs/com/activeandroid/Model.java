/*
 * Stand-in for ActiveAndroid's Model (see com.activeandroid.ActiveAndroid): a row of the table
 * that the subclass's @Table names. Its own field is transient, so Gson, which fills several
 * models from JSON, neither reads nor writes it.
 */
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;

import com.activeandroid.query.Select;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.Map;

public abstract class Model {

    private transient Long mId;

    public final Long getId() {
        return mId;
    }

    /** Inserts the row, or updates it once it has an id. A related model is stored as its id. */
    public final Long save() {
        TableInfo info = TableInfo.get(getClass());
        ContentValues values = new ContentValues();
        try {
            for (Map.Entry<Field, String> column : info.getColumns().entrySet()) {
                Object value = column.getKey().get(this);
                if (value instanceof Model) {
                    value = ((Model) value).getId();
                } else if (value instanceof Date) {
                    value = ((Date) value).getTime();
                } else if (value instanceof Boolean) {
                    value = (Boolean) value ? 1 : 0;
                }
                if (value == null) {
                    values.putNull(column.getValue());
                } else if (value instanceof Float || value instanceof Double) {
                    values.put(column.getValue(), ((Number) value).doubleValue());
                } else if (value instanceof Number) {
                    values.put(column.getValue(), ((Number) value).longValue());
                } else {
                    values.put(column.getValue(), value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        if (mId == null) {
            mId = ActiveAndroid.getDatabase().insert("\"" + info.getTableName() + "\"", null, values);
        } else {
            ActiveAndroid.getDatabase().update("\"" + info.getTableName() + "\"", values,
                    "\"" + info.getIdName() + "\" = ?", new String[] {mId.toString()});
        }
        return mId;
    }

    public final void delete() {
        TableInfo info = TableInfo.get(getClass());
        ActiveAndroid.getDatabase().delete("\"" + info.getTableName() + "\"",
                "\"" + info.getIdName() + "\" = ?", new String[] {String.valueOf(mId)});
    }

    /** Fills this model from the current row; a related model is read from its own table. */
    @SuppressWarnings("unchecked")
    public final void loadFromCursor(Cursor cursor) {
        TableInfo info = TableInfo.get(getClass());
        mId = cursor.getLong(cursor.getColumnIndexOrThrow(info.getIdName()));
        try {
            for (Map.Entry<Field, String> column : info.getColumns().entrySet()) {
                Field field = column.getKey();
                Class<?> type = field.getType();
                int index = cursor.getColumnIndexOrThrow(column.getValue());
                if (cursor.isNull(index)) {
                    if (!type.isPrimitive()) {
                        field.set(this, null);
                    }
                } else if (type == String.class) {
                    field.set(this, cursor.getString(index));
                } else if (type == int.class || type == Integer.class) {
                    field.set(this, cursor.getInt(index));
                } else if (type == long.class || type == Long.class) {
                    field.set(this, cursor.getLong(index));
                } else if (type == float.class || type == Float.class) {
                    field.set(this, cursor.getFloat(index));
                } else if (type == double.class || type == Double.class) {
                    field.set(this, cursor.getDouble(index));
                } else if (type == boolean.class || type == Boolean.class) {
                    field.set(this, cursor.getInt(index) != 0);
                } else if (type == Date.class) {
                    field.set(this, new Date(cursor.getLong(index)));
                } else if (Model.class.isAssignableFrom(type)) {
                    // The related row is queried anew on every load, whereas ActiveAndroid first
                    // looks the entity up in its cache.
                    TableInfo related = TableInfo.get((Class<? extends Model>) type);
                    field.set(this, new Select().from((Class<? extends Model>) type)
                            .where("\"" + related.getIdName() + "\" = ?", cursor.getLong(index)).executeSingle());
                } else {
                    field.set(this, cursor.getString(index));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
