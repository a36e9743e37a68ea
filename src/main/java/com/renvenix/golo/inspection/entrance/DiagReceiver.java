/*
 * Turns diagnosis broadcasts into InspectionManager state and DiagCallBack calls, choosing the
 * branch by the intent's action. Progress, failure and completion broadcasts first copy any extras
 * they carry into the manager's fields and then report the stored values, so a missing extra keeps
 * the last value received. Failure and completion also set canStartDiag back to true.
 * BluetoothConnected instead starts DiagnoseService with the arguments the manager stored.
 */
package com.renvenix.golo.inspection.entrance;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.renvenix.golo.log.Logger;
import com.renvenix.golo.inspection.diag.DiagnoseService;

/**
 * Only the diagnosis actions reach callBack; a receiver registered by readDPUVersionInfo or
 * updateDownLoadBin hears BluetoothConnected alone, and that branch never touches callBack.
 */
final class DiagReceiver extends BroadcastReceiver {
    final InspectionManager manager;

    DiagReceiver(InspectionManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("com.golo3.action.Diagnose_Progress")) {
            // For example, a broadcast carrying only progress 40 reports 40 with the title,
            // content and index of an earlier broadcast.
            if (intent.hasExtra("progress")) {
                manager.progress = intent.getIntExtra("progress", 0);
            }
            if (intent.hasExtra("index")) {
                manager.index = intent.getIntExtra("index", 1);
            }
            if (intent.hasExtra("content")) {
                manager.content = intent.getStringExtra("content");
            }
            if (intent.hasExtra("title")) {
                manager.title = intent.getStringExtra("title");
            }
            manager.callBack.diagProgress(manager.progress, manager.title, manager.content, manager.index);
        } else if (action.equals("com.golo3.action.Diagnose_Fail")) {
            if (intent.hasExtra("error_code")) {
                manager.errorCode = intent.getIntExtra("error_code", 0);
            }
            if (intent.hasExtra("msg")) {
                manager.msg = intent.getStringExtra("msg");
            }
            manager.callBack.diagFailed(manager.msg, manager.errorCode);
            manager.canStartDiag = true;
        } else if ("com.golo3.action.diagnose.completes".equals(action)) {
            if (intent.hasExtra("result")) {
                manager.result = intent.getStringExtra("result");
            }
            if (intent.hasExtra("mode")) {
                manager.mode = intent.getIntExtra("mode", 1);
            }
            manager.callBack.diagSuccess(manager.mode, manager.result);
            manager.canStartDiag = true;
        } else if ("com.golo3.action.diagnose.canstartnextdiag".equals(action)) {
            Logger.debug("haoran", "体检结束 收到数据");
            // Frees the next start without calling back, so isCanStartDiag turns true while the
            // callback hears nothing.
            manager.canStartDiag = true;
        } else if ("com.golo3.action.diagnose.ondiagdialogshow".equals(action)) {
            // The flag extra, 0 when absent, is handed to diagDialogShow as its second argument.
            int mode = intent.getIntExtra("flag", 0);
            String msg = intent.getStringExtra("msg");
            manager.callBack.diagDialogShow(msg, mode);
        } else if ("BluetoothConnected".equals(action)) {
            Log.e("golo", "开始启动服务DiagnoseService");
            // The service gets DownloadBinUpgrade from the stored fields, and the mode only while
            // a startDiag waits for its box (canStartDiag false): a version read or an upgrade sends
            // no mode, so the service keeps its own. sn and filePath are whatever the last entry
            // method stored.
            Intent startDiagnose = new Intent(context, DiagnoseService.class);
            startDiagnose.putExtra("sn", manager.sn);
            startDiagnose.putExtra("filePath", manager.filePath);
            if (!manager.canStartDiag) {
                startDiagnose.putExtra("mode", manager.mode);
            }
            startDiagnose.putExtra("DownloadBinUpgrade", manager.downloadBinUpgrade);
            manager.context.getApplicationContext().startService(startDiagnose);
        }

    }
}
