package com.syriren.dragonball.battery;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
