// Stand-in for ActiveAndroid, which no registry reached here serves: a small working replacement.
package com.activeandroid.query;

import android.database.Cursor;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.annotation.Table;

import java.util.ArrayList;
import java.util.List;

/**
 * A query on one model's table; the where and order clauses pass into the SQL as given.
 */
public class From {

    private final Class<? extends Model> mType;
    private String mWhere;
    private String mOrderBy;

    From(Class<? extends Model> type) {
        mType = type;
    }

    public From where(String clause) {
        mWhere = clause;
        return this;
    }

    public From orderBy(String clause) {
        mOrderBy = clause;
        return this;
    }

    /**
     * Returns an object of the model for each matching row, in the given order.
     */
    @SuppressWarnings("unchecked")
    public <T extends Model> List<T> execute() {
        List<T> models = new ArrayList<T>();
        Cursor cursor = ActiveAndroid.getDatabase(mType).query(
                mType.getAnnotation(Table.class).name(), null, mWhere, null, null, null, mOrderBy);
        try {
            while (cursor.moveToNext()) {
                T model = (T) mType.getDeclaredConstructor().newInstance();
                model.loadFromCursor(cursor);
                models.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            cursor.close();
        }
        return models;
    }
}
