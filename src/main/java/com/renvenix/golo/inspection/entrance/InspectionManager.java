/*
 * Holds one process-wide entry point for vehicle diagnosis and the state it shares with
 * DiagReceiver. startDiag checks its arguments, stores them, stops any running DiagnoseService and
 * makes sure a receiver for the diagnosis broadcasts is registered. It then either starts the
 * service directly or opens DeviceListActivity and waits for BluetoothConnected.
 * readDPUVersionInfo and updateDownLoadBin take the same stop, register and connect steps with a
 * receiver that hears only BluetoothConnected. Results come back through the DiagCallBack and
 * canStartDiag, and unregister removes the receiver on another thread.
 */
package com.renvenix.golo.inspection.entrance;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;

import com.renvenix.golo.bluetooth.activity.DeviceListActivity;
import com.renvenix.golo.log.Logger;
import com.renvenix.golo.inspection.diag.DiagnoseService;
import com.renvenix.golo.inspection.interfaces.DiagCallBack;
import com.renvenix.golo.inspection.utils.MResource;
import com.renvenix.golo.inspection.utils.DiagLinkType;
import com.renvenix.golo.inspection.utils.SerialNumberChecks;

/**
 * 体检入口类管理者，一般使用请调用startDiag(......)方法
 */
public class InspectionManager {

    /**
     * 一键全检
     */
    public static final int DIAG_ALL_INSPECTION = 0;

    /**
     * 快速体检
     */
    public static final int DIAG_MODE_FAST = 1;

    /**
     * 一键清码
     */
    public static final int DIAG_MODE_ONEKEY_CLEAR = 2;

    /**
     * Created on first use by getInstance. Only that creation is synchronized; the fields below
     * are read and written without locking.
     */
    private static InspectionManager instance;
    /**
     * Set only by startDiag; DiagReceiver reads it to report diagnosis broadcasts.
     */
    DiagCallBack callBack;
    /**
     * The caller's context. Service, receiver and activity calls go through its application
     * context, and registerDiagReceiver needs it set first.
     */
    Context context;
    DiagReceiver diagReceiver;
    /**
     * sn, mode and filePath are kept so DiagReceiver can pass them to DiagnoseService once
     * Bluetooth connects.
     */
    String sn;
    int mode;
    String filePath;
    /**
     * index through errorCode hold the latest values from broadcasts and persist between them,
     * even across diagnoses, since nothing resets them.
     */
    int index;
    String title;
    String result;
    String msg;
    String content;
    int progress;
    int errorCode;
    int downloadBinUpgrade;
    /**
     * 是否允许启动体检，true允许，false不允许
     */
    boolean canStartDiag = true;

    /**
     * 广播是否已经注册
     */
    boolean receiverRegistered = false;

    /** The registered receiver hears BluetoothConnected alone (readDPUVersionInfo, updateDownLoadBin). */
    private boolean bluetoothOnlyReceiver = false;

    private InspectionManager() {
    }

    public static synchronized InspectionManager getInstance() {
        if (instance == null) {
            instance = new InspectionManager();
        }
        return instance;
    }

    public boolean isCanStartDiag() {
        return canStartDiag;
    }

    /**
     * 启动一键体检
     *
     * @param sn           序列号
     * @param filePath     文件路径
     * @param diagCallBack 体检的监听
     * @param context      展示App的context
     * @param mode         体检类型
     */
    public void startDiag(String sn, String filePath, DiagCallBack diagCallBack, Context context,
                          final int mode, final int downloadBinUpgrade) {

        // A failed check stores nothing and touches no service. The diag_null_parameters message
        // with code 17 reaches the callback only when both callback and context exist, because the
        // message is read through the context.
        if ((diagCallBack == null) || (context == null) || SerialNumberChecks.isBlank(sn)
                || SerialNumberChecks.isBlank(filePath)) {
            Logger.warn("haoran", "传入的参数存在空值！！！");
            Logger.warn("haoran", "diagCallBack=" + diagCallBack + ";context=" + context + ";sn=" + sn
                    + ";filePath=" + filePath);
            if (diagCallBack != null && context != null) {
                diagCallBack.diagFailed(context.getString(MResource.getIdByName(context, "string", "diag_null_parameters")),
                        17);
            }
            return;
        }
        this.callBack = diagCallBack;
        this.context = context;
        this.sn = sn;
        this.mode = mode;
        this.filePath = filePath;
        this.downloadBinUpgrade = downloadBinUpgrade;

        // 启动之前先停止之前已经存在的
        this.context.getApplicationContext().stopService(new Intent(this.context, DiagnoseService.class));


        // The receiver is registered once and then reused. It reads this manager's fields, so a
        // new callback or serial number set here is still seen. One that hears BluetoothConnected
        // alone gives way to one that hears the diagnosis too.
        if (!receiverRegistered || bluetoothOnlyReceiver) {
            // A Bluetooth-only receiver is unregistered before the full one replaces it.
            // registerDiagReceiver overwrites the diagReceiver reference, and after that the old
            // receiver could no longer be removed.
            if (receiverRegistered) {
                this.context.getApplicationContext().unregisterReceiver(diagReceiver);
            }
            bluetoothOnlyReceiver = false;
            //体检状态及蓝牙连接广播
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.golo3.action.Diagnose_Progress");
            filter.addAction("com.golo3.action.Diagnose_Fail");
            filter.addAction("com.golo3.action.diagnose.completes");
            filter.addAction("com.golo3.action.diagnose.canstartnextdiag");
            filter.addAction("com.golo3.action.diagnose.ondiagdialogshow");
            filter.addAction("BluetoothConnected");
            registerDiagReceiver(filter);
        }
        // Cleared before the link type is known. The Fail, completes and canstartnextdiag
        // broadcasts, or diagCancel, set it back to true.
        canStartDiag = false;
        // The serial type is stored in DiagLinkType.wifiOrBluetooth. Type 1 opens the device list, and
        // the service is started later on BluetoothConnected. Type 0 starts the service at once.
        // Any other value starts nothing and leaves canStartDiag false.
        DiagLinkType.wifiOrBluetooth = SerialNumberChecks.getSerialType(sn);
        Intent diagService = new Intent(context, DiagnoseService.class);
        if (DiagLinkType.wifiOrBluetooth == 1) { // BLUETOOTH
            this.context.getApplicationContext().startActivity(
                    new Intent(context, DeviceListActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else if (DiagLinkType.wifiOrBluetooth == 0) {
            diagService.putExtra("sn", sn);
            diagService.putExtra("filePath", filePath);
            diagService.putExtra("mode", mode);
            this.context.getApplicationContext().startService(diagService);
        }
    }

    /**
     * Used by readDPUVersionInfo and updateDownLoadBin; the flag it sets lets a later startDiag
     * swap this receiver for the full one.
     */
    private void registerBluetoothReceiver() {
        //蓝牙连接广播
        IntentFilter filter = new IntentFilter();
        filter.addAction("BluetoothConnected");
        registerDiagReceiver(filter);
        bluetoothOnlyReceiver = true;
    }

    /**
     * Creates a new DiagReceiver on each call and registers it on the stored context's application
     * context, so context must be set before calling. On API 33 and later, RECEIVER_NOT_EXPORTED
     * keeps broadcasts from other apps out.
     */
    private void registerDiagReceiver(IntentFilter filter) {
        diagReceiver = new DiagReceiver(this);
        Context appContext = context.getApplicationContext();
        if (Build.VERSION.SDK_INT >= 33) {
            appContext.registerReceiver(diagReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            appContext.registerReceiver(diagReceiver, filter);
        }
        receiverRegistered = true;
    }

    /**
     * 停止体检
     */
    public void diagCancel() {
        // context is null when no entry method has run yet. canStartDiag is set true either way,
        // and the receiver stays registered.
        if (context != null) {
            context.getApplicationContext().stopService(new Intent(context, DiagnoseService.class));
        }
        canStartDiag = true;
    }

    /**
     * ReceiverUnregisterTask clears receiverRegistered when it runs, so the flag may still read
     * true right after this returns.
     */
    public void unregister() {
        // 在新线程中注销广播
        new Thread(new ReceiverUnregisterTask(this)).start();
    }

    /**
     * Unlike startDiag, it checks no argument and leaves callBack and mode unchanged. A receiver
     * that is already registered, full or Bluetooth-only, is kept. Only serial type 1 opens the
     * device list; for any other type the method stops the service and returns without starting
     * one.
     */
    public void readDPUVersionInfo(Context context, String sn, String filePath, int downloadBinUpgrade) {
        this.context = context;
        this.sn = sn;
        this.filePath = filePath;
        this.downloadBinUpgrade = downloadBinUpgrade;
        Log.e("golo", "sn = " + sn);
        Log.e("golo", "filePath = " + filePath);
        Log.e("golo", "DownloadBinUpgrade = " + this.downloadBinUpgrade);
        // 启动之前先停止之前已经存在的
        this.context.getApplicationContext().stopService(new Intent(this.context, DiagnoseService.class));

        if (!receiverRegistered) {
            registerBluetoothReceiver();
        }

        DiagLinkType.wifiOrBluetooth = SerialNumberChecks.getSerialType(sn);
        Log.e("golo", "WIFI_OR_BLUETOOTH  = " + DiagLinkType.wifiOrBluetooth);

        Intent diagService = new Intent(context, DiagnoseService.class);
        if (DiagLinkType.wifiOrBluetooth == 1) { // BLUETOOTH
            this.context.getApplicationContext().startActivity(
                    new Intent(context, DeviceListActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /**
     * Repeats the steps of readDPUVersionInfo exactly. What reaches DiagnoseService on
     * BluetoothConnected is the sn, filePath and downloadBinUpgrade stored here.
     */
    public void updateDownLoadBin(Context context, String sn, String filePath, int downloadBinUpgrade) {
        this.context = context;
        this.sn = sn;
        this.filePath = filePath;
        this.downloadBinUpgrade = downloadBinUpgrade;
        Log.e("golo", "sn = " + sn);
        Log.e("golo", "filePath = " + filePath);
        Log.e("golo", "DownloadBinUpgrade = " + this.downloadBinUpgrade);
        // 启动之前先停止之前已经存在的
        this.context.getApplicationContext().stopService(new Intent(this.context, DiagnoseService.class));

        if (!receiverRegistered) {
            registerBluetoothReceiver();
        }

        DiagLinkType.wifiOrBluetooth = SerialNumberChecks.getSerialType(sn);
        Log.e("golo", "WIFI_OR_BLUETOOTH  = " + DiagLinkType.wifiOrBluetooth);

        Intent diagService = new Intent(context, DiagnoseService.class);
        if (DiagLinkType.wifiOrBluetooth == 1) { // BLUETOOTH
            this.context.getApplicationContext().startActivity(
                    new Intent(context, DeviceListActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

}
