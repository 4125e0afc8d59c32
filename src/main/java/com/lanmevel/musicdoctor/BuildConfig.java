package com.lanmevel.musicdoctor;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
