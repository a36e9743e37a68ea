/*
 * Each bind returns a new stub whose methods turn a callback into an Intent with a matching action
 * and extras, which send then broadcasts inside this app only.
 */
package com.renvenix.golo.inspection;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 体检结果回调服务: runs in the app's process and hands each call of the diagnose process on as
 * the com.golo3.action.* broadcast that the inspection's receiver takes.
 */
public class DiagnoseCallBackService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return new IDiagnoseService.Stub() {
            // The extras are renamed on the way: msg goes out as "title", type as "content" and
            // testcount as "index".
            public void onDiagProgress(int progress, String msg, String type, int testcount) {
                send(new Intent("com.golo3.action.Diagnose_Progress").putExtra("progress", progress)
                        .putExtra("title", msg).putExtra("content", type).putExtra("index", testcount));
            }

            // Sends no broadcast, so receivers get nothing for this event.
            public void onBTConnectFail() {
            }

            public void onDiagnoseFail(String msg, int errorCode) {
                send(new Intent("com.golo3.action.Diagnose_Fail").putExtra("error_code", errorCode).putExtra("msg", msg));
            }

            // Also sends no broadcast.
            public void onDiagGoinSystemError() {
            }

            public void onDiagnoseComplete(int result, String deviceId) {
                // The keys cross over: deviceId goes out under "result" and result under "mode",
                // so receivers must read them by those keys.
                send(new Intent("com.golo3.action.diagnose.completes").putExtra("result", deviceId).putExtra("mode", result));
            }

            public void onDiagDialogShow(String title, int diagGoinID) {
                send(new Intent("com.golo3.action.diagnose.ondiagdialogshow").putExtra("msg", title).putExtra("flag", diagGoinID));
            }

            public void onUpgradeError(int errorCode) {
                send(new Intent("com.golo3.action.DownloadBin_Upgrade_Error").putExtra("downloadbin_upgrade_error_code", errorCode));
            }

            public void onUpgradeProgress(int progress) {
                send(new Intent("com.golo3.action.DownloadBin_Upgrade_Progress").putExtra("downloadbin_upgrade_progress", progress));
            }

            public void onUpgradeComplete() {
                send(new Intent("com.golo3.action.DownloadBin_Upgrade_Complete"));
            }

            public void onCallbackDPUVersion(String deviceCode, String dpu) {
                send(new Intent("com.golo3.action.DPU_Version").putExtra("device_serialno", deviceCode).putExtra("dpu_version", dpu));
            }

            public void onCanStartNextDiag() {
                send(new Intent("com.golo3.action.diagnose.canstartnextdiag"));
            }
        };
    }

    private void send(Intent intent) {
        // setPackage limits delivery to receivers in this app's own package.
        sendBroadcast(intent.setPackage(getPackageName()));
    }
}
