package com.oblatia.rp1;

public final class BuildConfig {
    public final static boolean DEBUG = false;

}
