package com.mibevik.expedition.ndk;

/**
 * Stand-in for the native diagnosis engine (libDIAG/libSTD, which cannot be had here): keeps the callback path and the state code the Java side sets for the engine.
 */
public class StdJni {
    static volatile String callbackEnv = "";
    static volatile int stateCode;

    public void setCallbackEnv(String path) {
        callbackEnv = path;
    }

    public void setStateCode(int code) {
        stateCode = code;
    }
}
