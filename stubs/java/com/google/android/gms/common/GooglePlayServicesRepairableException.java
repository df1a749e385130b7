package com.google.android.gms.common;

/** Stand-in for Play services' "needs an update" error; the stand-ins here never raise it. */
public class GooglePlayServicesRepairableException extends Exception {
}
