package com.alvatra.magisto.photoslideshowmaker.free;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
