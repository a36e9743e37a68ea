/*
 * Waits two seconds and then runs the native DiagnoseMain through a new DynamicDepot, but only if
 * DiagEnter's stop tag is set and DiagnoseService.started is still true.
 */
package com.renvenix.golo.inspection.diag;

import com.renvenix.golo.log.ErrorLogger;
import com.renvenix.golo.log.Logger;
import com.renvenix.golo.inspection.main.DiagEnter;
import com.mibevik.expedition.ndk.DynamicDepot;

/**
 * 延时后，若诊断服务仍在运行，则加载so文件，进行车辆检测
 */
final class DiagnoseStartTask implements Runnable
{
    final DiagnoseService diagnoseService;

    DiagnoseStartTask(DiagnoseService diagnoseservice) {
        diagnoseService = diagnoseservice;
    }

    @Override
    public final void run() {

        try {
            // An interrupt only prints its trace and cuts the wait short; the checks below still
            // run.
            Thread.sleep(2000L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (DiagEnter.getInstance().getStopTag()) {
            Logger.info("haoran", "---------> 开始检测" + DiagEnter.getInstance().getStopTag());
            try {
                // started is read after the wait, so a service marked stopped during the two
                // seconds runs nothing.
                if (DiagnoseService.started)
                    new DynamicDepot().DiagnoseMain();
            } catch (Exception e) {
                ErrorLogger.logError("loadSo异常", e);
                e.printStackTrace();
            }
        }
    }
}
