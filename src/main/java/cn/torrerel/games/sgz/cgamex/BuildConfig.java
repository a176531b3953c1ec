package cn.torrerel.games.sgz.cgamex;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
