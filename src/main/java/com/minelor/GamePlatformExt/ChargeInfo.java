package com.minelor.GamePlatformExt;

/** A purchase request for PlatformExtInterface.Charge. */
public class ChargeInfo {
}
