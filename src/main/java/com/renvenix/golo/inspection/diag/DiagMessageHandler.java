/*
 * Drives the diagnosis service's connection and shutdown steps from message codes. 1 and 2 connect
 * or disconnect; 3, 4 and 5 report connected, failed and connecting; 7 loads native libraries; 8
 * waits for the diagnosis to end before stopping the service; 9 retries the stop command. Codes 3
 * to 5 also record the state through DiagLinkService.setPendingState and show a message picked by
 * DiagLinkType.wifiOrBluetooth. Codes 8 and 9 re-post themselves through service.uiHandler every 4
 * s, counting tries in service.retryCount and service.errorCount until DiagEnter.isDelay lets the
 * service stop.
 */
package com.renvenix.golo.inspection.diag;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.renvenix.golo.inspection.DiagnoseServiceManager;
import com.renvenix.golo.inspection.main.DiagEnter;
import com.renvenix.golo.inspection.utils.MResource;
import com.renvenix.golo.inspection.utils.DiagLinkType;
import com.renvenix.golo.log.Logger;

/**
 * 诊断状态处理方法
 *
 */
final class DiagMessageHandler extends Handler {

    /**
     * 诊断服务
     */
    final DiagnoseService service;

    DiagMessageHandler(DiagnoseService service) {
        this.service = service;
    }

    /**
     * 处理传递状态
     *
     * @param message 状态
     */
    @Override
    public final void handleMessage(Message message) {
        // Every message, including the self-repeating 8 and 9, is dropped while DiagEnter has no
        // context or callback, and dropping one also ends that repeat loop.
        if (DiagEnter.getInstance().getContext() == null || DiagEnter.getInstance().getDiagCallBack() == null) {
            return;
        }
        switch (message.what) {
            case 1:
                service.connectBluetooth("正在连接蓝牙...");
                Logger.warn("jdoe", "CREADE_DIAGLOG");
                break;
            case 2:
                service.disconnectBluetooth();
                break;
            case 3:
                // On connect, downloadBinUpgrade chooses between reporting the connector's version
                // (0) and starting the upgrade (1). Any other value does neither, but the state
                // and message below are still set.
                Log.e("golo", "...连接蓝牙成功...");

                // 获取版本信息
                if (DiagnoseService.downloadBinUpgrade == 0) {
                    Log.e("golo", "开始获取接头downloadbin版本信息");

                    String dpuVersion = DiagLinkService.getInstance().sendCommand2105();

                    Log.e("golo", "sn = " + DiagnoseService.serialNumber + "DPUVersion = " + dpuVersion);
                    // An empty or null version is reported as V0.01; the comparison is written on
                    // the literal, so a null dpuVersion does not throw.
                    if (("").equals(dpuVersion) || null == dpuVersion) {
                        dpuVersion = "V0.01";
                    }
                    DiagnoseServiceManager.getInstance(DiagEnter.getInstance().getContext()).notifyDpuVersion(DiagnoseService.serialNumber, dpuVersion);
                } else if (DiagnoseService.downloadBinUpgrade == 1) {
                    Log.e("golo", "开始升级downloadbin");
                    DiagnoseService.startDownloadUpgrade(DiagnoseService.serialNumber, DiagnoseService.filePath);
                }
                // State 3 is recorded after the version step and before the success message is
                // shown.
                DiagLinkService.getInstance().setPendingState(3);

                // wifiOrBluetooth 0 selects the wifi text and code 20, and any other value selects
                // the bluetooth text and code 31. Codes 4 and 5 follow the same choice with 21/32
                // and 22/33.
                if (DiagLinkType.wifiOrBluetooth == 0) {
                    DiagEnter.getInstance().diagShowDiaglog(
                            DiagEnter.getInstance()
                                    .getContext()
                                    .getString(
                                            MResource
                                                    .getIdByName(
                                                            DiagEnter
                                                                    .getInstance()
                                                                    .getContext(),
                                                            "string",
                                                            "wifi_callback_connect_success")), 20);
                } else {
                    DiagEnter.getInstance().diagShowDiaglog(
                            DiagEnter.getInstance()
                                    .getContext()
                                    .getString(
                                            MResource
                                                    .getIdByName(
                                                            DiagEnter
                                                                    .getInstance()
                                                                    .getContext(),
                                                            "string",
                                                            "bluetooth_callback_connect_success")), 31);
                }
                break;
            case 4:
                Logger.debug("jdoe", "...连接golo盒子失败...");

                // A failed connection is also reported as upgrade error -1 before the failure
                // callback runs.
                DiagnoseServiceManager.getInstance(DiagEnter.getInstance().getContext()).notifyUpgradeError(-1);

                DiagLinkService.getInstance().setPendingState(4);
                if (DiagLinkType.wifiOrBluetooth == 0) {
                    DiagEnter.getInstance().diagFailed(
                            DiagEnter.getInstance().
                                    getContext().getString(MResource.getIdByName(
                                    DiagEnter
                                            .getInstance()
                                            .getContext(), "string",
                                    "wifi_callback_connect_failed")),
                            21);
                } else {
                    DiagEnter.getInstance().diagFailed(
                            DiagEnter.getInstance().getContext()
                                    .getString(
                                            MResource
                                                    .getIdByName(
                                                            DiagEnter
                                                                    .getInstance()
                                                                    .getContext(),
                                                            "string",
                                                            "bluetooth_callback_connect_failed")),
                            32);
                }
                break;
            case 5:
                DiagLinkService.getInstance().setPendingState(5);
                if (DiagLinkType.wifiOrBluetooth == 0) {
                    DiagEnter.getInstance().diagShowDiaglog(
                            DiagEnter.getInstance().getContext()
                                    .getString(MResource.getIdByName(
                                            DiagEnter
                                                    .getInstance()
                                                    .getContext(), "string",
                                            "wifi_callback_connecting")),
                            22);
                } else {
                    DiagEnter.getInstance().diagShowDiaglog(
                            DiagEnter.getInstance().getContext()
                                    .getString(MResource.getIdByName(
                                            DiagEnter
                                                    .getInstance()
                                                    .getContext(), "string",
                                            "bluetooth_callback_connecting")),
                            33);
                }
                break;
            case 7:
                DiagEnter.getInstance().getDiagCallBack()
                        .diagDialogDismiss();
                // Native libraries load only if the user has not cancelled; the dialog is
                // dismissed either way.
                if (!DiagEnter.getInstance().getUserCancel()) {
                    service.loadNativeLibs();
                } else {
                    Logger.info("jdoe", "用户取消了诊断，无需loadSo");
                }

                break;
            case 8:
                // Stops the service once isDelay is set. Until then, the message re-posts itself
                // every 4 s, and once retryCount passes 6 it forces isDelay so the next message
                // stops the service. Starting from 0, that is the seventh wait, about 28 s.
                if (DiagEnter.getInstance().getContext() != null
                        && DiagEnter.isDelay) {
                    Logger.info("jdoe", "诊断退出,停止服务");
                    service.stopSelf();
                } else {
                    Logger.info("jdoe", "等待诊断退出");
                    service.retryCount++;
                    if (service.retryCount > 6) {
                        DiagEnter.isDelay = true;
                    }
                    service.uiHandler.sendEmptyMessageDelayed(8, 4000);
                }

                break;

            case 9:
                // Acts only while DiagnoseService.idle. Each pass stops the native diagnosis,
                // sends the stop command and counts errorCount. Below 3 it repeats in 4 s; at 3 it
                // sets isDelay and hands over to message 8 in 4 s. Clearing idle ends the
                // repetition, since the next 9 then does nothing.
                if (DiagnoseService.idle) {
                    Logger.info("jdoe", "发送数据流模式命令");
                    DiagnoseService.stopDiagJni();
                    DiagEnter.getInstance().sendStopCommand();
                    service.errorCount++;
                    if (service.errorCount >= 3) {
                        DiagEnter.isDelay = true;
                        service.uiHandler.sendEmptyMessageDelayed(8, 4000);
                    } else {
                        service.uiHandler.sendEmptyMessageDelayed(9, 4000);
                    }
                }
                break;
            default:
                break;
        }
    }
}
