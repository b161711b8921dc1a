/*
 * Stand-in for ActiveAndroid's TableInfo (see com.activeandroid.ActiveAndroid): a model class's
 * table, read from its @Table and @Column annotations, created in the database when first used.
 */
package com.activeandroid;

import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class TableInfo {

    private static final Map<Class<?>, TableInfo> sInfos = new ConcurrentHashMap<>();
    private static final Set<String> sCreated = ConcurrentHashMap.newKeySet();

    private final String mTableName;
    private final String mIdName;
    private final Map<Field, String> mColumns = new LinkedHashMap<>();

    private TableInfo(Class<?> type) {
        Table table = type.getAnnotation(Table.class);
        mTableName = table.name();
        mIdName = table.id();
        for (Class<?> c = type; c != Model.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Column column = field.getAnnotation(Column.class);
                if (column != null) {
                    field.setAccessible(true);
                    mColumns.put(field, column.name().isEmpty() ? field.getName() : column.name());
                }
            }
        }
    }

    /** The table of a model class, created in the database if this is its first use. */
    public static TableInfo get(Class<? extends Model> type) {
        TableInfo info = sInfos.computeIfAbsent(type, TableInfo::new);
        // Unlike ActiveAndroid, which creates every model's table when the database is opened,
        // this stub creates a table on the first get for its class. sCreated holds table names, so
        // after forgetTables the next get sends the CREATE TABLE and CREATE INDEX statements
        // again; each says IF NOT EXISTS.
        if (!sCreated.contains(info.mTableName)) {
            info.create(ActiveAndroid.getDatabase());
            sCreated.add(info.mTableName);
        }
        return info;
    }

    static void forgetTables() {
        sCreated.clear();
    }

    public String getTableName() {
        return mTableName;
    }

    public String getIdName() {
        return mIdName;
    }

    Map<Field, String> getColumns() {
        return mColumns;
    }

    private void create(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"" + mTableName + "\" (\""
                + mIdName + "\" INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Map.Entry<Field, String> entry : mColumns.entrySet()) {
            Column column = entry.getKey().getAnnotation(Column.class);
            sql.append(", \"").append(entry.getValue()).append("\" ").append(sqlType(entry.getKey().getType()));
            if (column.unique()) {
                sql.append(" UNIQUE ON CONFLICT ").append(column.onUniqueConflict().name());
            }
        }
        db.execSQL(sql.append(")").toString());
        for (Map.Entry<Field, String> entry : mColumns.entrySet()) {
            if (entry.getKey().getAnnotation(Column.class).index()) {
                db.execSQL("CREATE INDEX IF NOT EXISTS \"index_" + mTableName + "_" + entry.getValue()
                        + "\" ON \"" + mTableName + "\" (\"" + entry.getValue() + "\")");
            }
        }
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        if (type.isPrimitive() || Number.class.isAssignableFrom(type) || type == Boolean.class
                || type == Date.class || Model.class.isAssignableFrom(type)) {
            return "INTEGER";
        }
        return "TEXT";
    }
}
