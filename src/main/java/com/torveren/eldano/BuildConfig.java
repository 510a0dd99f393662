package com.torveren.eldano;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
