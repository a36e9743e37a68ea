package com.mibevik.expedition.ndk;

/**
 * Stand-in for the native licence library (libLICENSE), which cannot be had here.
 * It is a licence step: it always refuses, and no LICENSE.DAT is made.
 */
public class MakeLicense {

    public boolean autoMakeLicense(String zipPath, String licensePath) {
        return false;
    }
}
