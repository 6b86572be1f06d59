// Stand-in for ActiveAndroid, which no registry reached here serves: a small working replacement.
package com.activeandroid.app;

import com.activeandroid.ActiveAndroid;

/**
 * The manifest's application: opens the database when the app starts.
 */
public class Application extends android.app.Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ActiveAndroid.initialize(this);
    }
}
