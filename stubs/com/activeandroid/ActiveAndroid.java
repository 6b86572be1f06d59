// Stand-in for ActiveAndroid, which no registry reached here serves: a small working replacement.
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

/**
 * Holds the app's one database, with its transactions.
 */
public final class ActiveAndroid {

    private static final String DATABASE_NAME = "Application.db";
    private static SQLiteDatabase sDatabase;
    private static final Set<Class<?>> sTablesMade = new HashSet<Class<?>>();

    private ActiveAndroid() { }

    /**
     * Opens the database file, creating it on first use, in place of any opened before.
     */
    public static void initialize(Context context) {
        if (sDatabase != null) {
            sDatabase.close();
        }
        sTablesMade.clear();
        sDatabase = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
    }

    /**
     * Returns the database with the table of the given model in it, made from its annotations
     * if it is not there yet.
     */
    public static SQLiteDatabase getDatabase(Class<? extends Model> type) {
        // In this stub a table is made lazily, on a type's first use; ActiveAndroid's
        // getDatabase() takes no type and creates the model tables when the database is created.
        if (!sTablesMade.add(type)) {
            return sDatabase;
        }
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                .append(type.getAnnotation(Table.class).name())
                .append(" (").append(Model.ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : type.getFields()) {
            Column column = field.getAnnotation(Column.class);
            if (column != null) {
                sql.append(", ").append(column.name())
                        .append(field.getType() == String.class ? " TEXT" : " INTEGER");
            }
        }
        sDatabase.execSQL(sql.append(")").toString());
        return sDatabase;
    }

    public static void beginTransaction() {
        sDatabase.beginTransaction();
    }

    public static void setTransactionSuccessful() {
        sDatabase.setTransactionSuccessful();
    }

    public static void endTransaction() {
        sDatabase.endTransaction();
    }
}
