/*
 * Adapts diagnosis callbacks to DiagnoseServiceManager. Success, progress, failure and dialog-show
 * events are logged and forwarded to the manager obtained from the service's application context,
 * while dialog dismissal and back presses are only logged.
 */
package com.renvenix.golo.inspection.diag;

import android.util.Log;

import com.renvenix.golo.inspection.DiagnoseServiceManager;
import com.renvenix.golo.inspection.interfaces.DiagCallBack;

/**
 * 诊断回调接口实现
 */
final class DiagCallBackProxy implements DiagCallBack {

    /**
     * 诊断服务
     */
    final DiagnoseService service;

    /**
     * Keeps the service only to reach its application context on each forward.
     */
    DiagCallBackProxy(DiagnoseService service) {
        this.service = service;
    }

    @Override
    public final void diagSuccess(int id, String res) {
        // Logs res in four pieces split at multiples of length/4, with the last piece taking the
        // remainder; for a 10-character result the cuts fall at 2, 4 and 6. res must not be null.
        Log.e("jdoe", res.substring(0, res.length() / 4));
        Log.e("jdoe", res.substring(res.length() / 4, res.length() / 4 * 2));
        Log.e("jdoe", res.substring(res.length() / 4 * 2, res.length() / 4 * 3));
        Log.e("jdoe", res.substring(res.length() / 4 * 3, res.length()));
        DiagnoseServiceManager.getInstance(service.getApplicationContext()).
                notifyDiagnoseComplete(id, res);
    }

    @Override
    public final void diagProgress(int step, String title, String msg, int total) {
        Log.e("jdoe", "callBack====diagProgress()" + ": " + step + " ,title: " + title + " ,content: " + msg + " index: " + total);
        DiagnoseServiceManager.getInstance(service.getApplicationContext()).
                notifyDiagProgress(step, title, msg, total);
    }

    @Override
    public final void diagDialogDismiss() {
        Log.e("jdoe", "callBack====diagDialogDismiss()");
    }

    @Override
    public final void diagFailed(String errorMsg, int errorCode) {
        Log.e("jdoe", "callBack====diagFailed()" + ": " + errorMsg + " ,error: " + errorCode);
        DiagnoseServiceManager.getInstance(service.getApplicationContext()).
                notifyDiagnoseFail(errorMsg, errorCode);
    }

    @Override
    public final void diagDialogShow(String title, int executeCmd) {
        Log.e("jdoe", "callBack====diagDialogShow()" + ": " + title);
        DiagnoseServiceManager.getInstance(service.getApplicationContext()).
                notifyDiagDialogShow(title, executeCmd);
    }

    @Override
    public final void diagBackPressed() {
        Log.e("jdoe", "callBack====diagBackPressed()" + ": keyBack pressed");
    }
}
