/*
 * Loads the diagnostic native libraries one by one. Each attempt has its own try block, so a
 * missing library is only logged and the remaining ones are still tried.
 */
package com.mibevik.expedition.ndk;

import com.renvenix.golo.log.Logger;

/**
 * @Title com.mibevik.expedition.ndk.LoadlibSo.java
 * @Package com.mibevik.expedition.ndk
 * @Description 加载某些 so
 */
public class LoadlibSo {
    /**
     * The order is fixed: DIAG, COMM_ABSTRACT_LAYER, DEVICEID, STD, SearchId, LICENSE. Only
     * UnsatisfiedLinkError is caught, so any other error stops the sequence and reaches the
     * caller. Failures show only in the debug log, and the method returns nothing that tells which
     * libraries loaded.
     */
    public static void loadLibsNotDemoRemote(){
        //1 加载 libDIAG.so
        try {
            Logger.debug("weige", "---------> 加载 DIAG.");
            // System.loadLibrary takes the bare name and resolves it to the platform file, here
            // libDIAG.so; a repeated call for a library already loaded in the same class loader is
            // ignored.
            System.loadLibrary("DIAG");
            Logger.debug("weige", "---------> 加载 DIAG success.");
        } catch (UnsatisfiedLinkError e) {
            Logger.debug("weige", "---------> 加载 DIAG 失败.");
        }
        //2 加载 libCOMM_ABSTRACT_LAYER.so
        try {
            Logger.debug("weige", "---------> 加载 COMM_ABSTRACT_LAYER.");
            System.loadLibrary("COMM_ABSTRACT_LAYER");
            Logger.debug("weige", "---------> 加载 COMM_ABSTRACT_LAYER success.");
        } catch (UnsatisfiedLinkError e) {
            Logger.debug("weige", "---------> 加载 COMM_ABSTRACT_LAYER 失败.");
        }
        //3 加载 libDEVICEID.so
        try {
            Logger.debug("weige", "---------> 加载 DEVICEID.");
            System.loadLibrary("DEVICEID");
            Logger.debug("weige", "---------> 加载 DEVICEID success.");
        } catch (UnsatisfiedLinkError e) {
            Logger.debug("weige", "---------> 加载 DEVICEID 失败.");
        }
        //4 加载 libSTD.so
        try {
            Logger.debug("weige", "---------> 加载 STD.");
            System.loadLibrary("STD");
            Logger.debug("weige", "---------> 加载 STD success.");
        } catch (UnsatisfiedLinkError e) {
            Logger.debug("weige", "---------> 加载 STD 失败.");
        }
        //5 加载 libSearchId.so
        try {
            Logger.debug("weige", "---------> 加载 SearchId.");
            System.loadLibrary("SearchId");
            Logger.debug("weige", "---------> 加载 SearchId success.");
        } catch (UnsatisfiedLinkError e) {
            Logger.debug("weige", "---------> 加载 SearchId 失败.");
        }
        //6 加载 libLICENSE.so
        try {
            Logger.debug("weige", "---------> 加载 LICENSE.");
            System.loadLibrary("LICENSE");
            Logger.debug("weige", "---------> 加载 LICENSE success.");
        } catch (UnsatisfiedLinkError e) {
            Logger.debug("weige", "---------> 加载 LICENSE 失败.");
        }
    }
}
