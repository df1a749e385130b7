package com.google.android.gms.common;

/** Stand-in for Play services' "not installed" error; the stand-ins here never raise it. */
public class GooglePlayServicesNotAvailableException extends Exception {
}
