package com.google.android.gms.common;

import android.content.Context;

/**
 * Stand-in for Google Play services' availability check (a device service): Play services count
 * as present, so the app's Firebase path runs.
 */
public class GoogleApiAvailability {
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
