/*
 * The application object that keeps a static reference to itself, so other code can reach an
 * app-wide Context, and that relays a connectivity listener.
 */
package com.tellenex.nutshellwhatsapp;

import android.app.Application;
import android.content.Context;

import com.tellenex.nutshellwhatsapp.utils.ConnectivityReceiver;

public class MyApp extends Application {

    private static MyApp instance;

    public static synchronized MyApp getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public void setConnectivityListener(ConnectivityReceiver.ConnectivityReceiverListener listener) {
        // This writes a static field on ConnectivityReceiver, so each call replaces the previous
        // listener for the whole process.
        ConnectivityReceiver.connectivityReceiverListener = listener;
    }

    @Override
    public void onCreate() {
        // Until this runs, getInstance and getContext both return null.
        instance = this;
        super.onCreate();
    }
}
