package com.zalterio.vbook;

/** Build constants that Android's build tools would generate; written plainly for the Maven build. */
public final class BuildConfig {
    public static final String BUILD_TYPE = "release";

    private BuildConfig() {
    }
}
