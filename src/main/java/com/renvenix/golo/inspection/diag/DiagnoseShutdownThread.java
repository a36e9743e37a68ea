/*
 * Tears down a DiagnoseService on a separate thread. It sends the stop command through the
 * DiagEnter singleton, unbinds the DiagnoseServiceManager obtained for the service's application
 * context, logs the exit and then ends the process with System.exit(0).
 */
package com.renvenix.golo.inspection.diag;

import android.os.SystemClock;

import com.renvenix.golo.log.ErrorLogger;
import com.renvenix.golo.log.Logger;
import com.renvenix.golo.inspection.DiagnoseServiceManager;
import com.renvenix.golo.inspection.main.DiagEnter;

import java.io.IOException;

/**
 * Diagnose Service onDestroy Thread
 */
final class DiagnoseShutdownThread extends Thread
{
    /**
     * Kept for its application context, which selects the DiagnoseServiceManager instance to
     * unbind.
     */
    final DiagnoseService diagnoseService;

    DiagnoseShutdownThread(DiagnoseService diagnoseservice) {
        diagnoseService = diagnoseservice;
    }

    @Override
    public final void run() {

        DiagEnter.getInstance().sendStopCommand();
        // The unbind follows the stop command, so the stop is sent before the manager lets go of
        // the service.
        DiagnoseServiceManager.getInstance(diagnoseService.getApplicationContext()).unbind();
        Logger.info("haoran", "体检 diagnoseservice onDestroy");
        System.exit(0);
        DiagnoseService.started = false;
        if (DiagLinkService.timer != null) {
            Logger.info("haoran", "diagnoseservice关闭timer");
            DiagLinkService.timer.cancel();
        }
        try {
            DiagLinkService.getInstance().closeConnections();
            SystemClock.sleep(6000L);
            Logger.warn("haoran", "close ok ...");
        }catch (IOException e) {
            ErrorLogger.logError("关闭蓝牙套接字异常", e);
        }
        Logger.info("haoran", "内部diagnoseservice退出");
        DiagEnter.getInstance().setCanStartDiag(true);
        DiagEnter.getInstance().setUserCancel(false);
        DiagEnter.getInstance().setStopTag(false);
        DiagEnter.getInstance().setInstanceNull();
        DiagnoseService.handler = null;
        System.gc();
    }
}
