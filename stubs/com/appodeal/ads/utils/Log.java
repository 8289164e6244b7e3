package com.appodeal.ads.utils;

/** Stand-in for the Appodeal log settings: the one level the app sets. */
public class Log {
    public enum LogLevel { verbose }
}
