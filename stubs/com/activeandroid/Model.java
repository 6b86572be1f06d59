// Stand-in for ActiveAndroid, which no registry reached here serves: a small working replacement.
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;

/**
 * A row of the table named by the subclass's {@link Table}, one column for each public field
 * marked {@link Column}: text for strings, and 1 or 0 for booleans.
 */
public abstract class Model {

    static final String ID = "Id";

    private Long mId;

    /**
     * Inserts this object's row the first time, and updates that row after.
     */
    public final void save() {
        // save returns nothing in this stub, unlike ActiveAndroid's save(), which returns the
        // row's id.
        String table = getClass().getAnnotation(Table.class).name();
        ContentValues values = new ContentValues();
        try {
            for (Field field : getClass().getFields()) {
                Column column = field.getAnnotation(Column.class);
                if (column != null) {
                    Object value = field.get(this);
                    if (value instanceof Boolean) {
                        values.put(column.name(), (Boolean) value ? 1 : 0);
                    } else {
                        // Any non-Boolean field is cast to String here, so other field types
                        // throw, unlike ActiveAndroid, which stores numbers and more.
                        values.put(column.name(), (String) value);
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        SQLiteDatabase database = ActiveAndroid.getDatabase(getClass());
        if (mId == null) {
            mId = database.insertOrThrow(table, null, values);
        } else {
            database.update(table, values, ID + " = ?", new String[]{String.valueOf(mId)});
        }
    }

    /**
     * Fills this object from the cursor's current row.
     */
    public void loadFromCursor(Cursor cursor) {
        mId = cursor.getLong(cursor.getColumnIndexOrThrow(ID));
        try {
            for (Field field : getClass().getFields()) {
                Column column = field.getAnnotation(Column.class);
                if (column != null) {
                    int index = cursor.getColumnIndexOrThrow(column.name());
                    if (field.getType() == boolean.class) {
                        field.setBoolean(this, cursor.getInt(index) != 0);
                    } else {
                        field.set(this, cursor.getString(index));
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
