package com.solrinia.wedding.couple.photo.editor.photo.suit;

import android.app.Application;

/**
 * The application; FileUtils reads its external files directory through App.application.
 */
public class App extends Application {

    public static App application;

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
    }
}
