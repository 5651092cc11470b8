package com.dallaza.lannevia;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
