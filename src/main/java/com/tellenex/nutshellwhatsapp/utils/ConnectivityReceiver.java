package com.tellenex.nutshellwhatsapp.utils;

/**
 * Holds the listener that MyApp registers for connectivity changes.
 */
public class ConnectivityReceiver {

    public static ConnectivityReceiverListener connectivityReceiverListener;

    public interface ConnectivityReceiverListener {
    }
}
