// Stand-in for ActiveAndroid, which no registry reached here serves: a small working replacement.
package com.activeandroid.query;

import com.activeandroid.Model;

/**
 * Starts a query.
 */
public class Select {

    public From from(Class<? extends Model> type) {
        return new From(type);
    }
}
