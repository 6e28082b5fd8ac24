package com.selratra.android_weddingday;

public final class BuildConfig {
    public final static boolean DEBUG = Boolean.parseBoolean(null);
}
