/*
 * Stand-in for Google Play services, not the real library: it has only the members this app calls.
 * Play services count as available (0) unless a test sets availability to an error code.
 */
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailability {
    public static final int GOOGLE_PLAY_SERVICES_VERSION_CODE = 12451000;

    /** What isGooglePlayServicesAvailable answers: 0 is available, anything else an error code. */
    public static int availability = 0;

    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return availability;
    }
}
