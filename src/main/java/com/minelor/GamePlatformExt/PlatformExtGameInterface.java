package com.minelor.GamePlatformExt;

/**
 * The game side that the platform layer serves; GameActivity implements it and hands itself to
 * PlatformExtInterface.onStart.
 */
public interface PlatformExtGameInterface {
}
