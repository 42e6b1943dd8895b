package com.game.bai.mienphi.vip777;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
