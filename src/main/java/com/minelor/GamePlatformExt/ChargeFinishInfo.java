package com.minelor.GamePlatformExt;

/** A finished purchase for PlatformExtInterface.ChargeFinish. */
public class ChargeFinishInfo {
}
