package cn.evranor.fruitseller;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
