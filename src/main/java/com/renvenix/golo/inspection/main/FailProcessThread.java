/*
 * Closes out a failure with code 16, started by DiagEnter.diagFailed after it posts message 9 to
 * DiagnoseService. It waits three seconds, calls connectWifi on the link service, sends the stop
 * frame through sendStopCommand, waits a second and stops DiagnoseService with DiagEnter's
 * context. Any exception, including one from a null context, is logged and ends the thread.
 */
package com.renvenix.golo.inspection.main;

import android.content.Intent;

import com.renvenix.golo.log.Logger;
import com.renvenix.golo.log.ErrorLogger;
import com.renvenix.golo.inspection.diag.DiagLinkService;
import com.renvenix.golo.inspection.diag.DiagnoseService;

/**
 * 诊断失败后的通讯处理
 */
final class FailProcessThread extends Thread {
    // 诊断失败后的通讯处理
    @Override
    public final void run() {
        Logger.info("tester", "---运行诊断失败线程");

        try {
            Thread.sleep(3 * 1000);
            DiagLinkService.getInstance().connectWifi();
            DiagEnter.getInstance().sendStopCommand();

            try {
                // The service is stopped one second after the stop frame.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                ErrorLogger.logError("休眠异常", e);
            }
            DiagEnter
                    .getInstance()
                    .getContext()
                    .stopService(
                            new Intent(DiagEnter.getInstance().getContext(),
                                    DiagnoseService.class));

        } catch (Exception e) {
            ErrorLogger.logError("doFailProcess异常", e);
        }
    }

}
