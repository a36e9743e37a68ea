/*
 * Single entry point that checks the inputs of an inspection run and reports its failures, dialogs
 * and progress to a DiagCallBack. The flags userCancel, stopTag and canStartDiag are static, so
 * they outlive the instance that getInstance creates lazily and that setInstanceNull or
 * setDiagEnterToNull discard. startDiag closes canStartDiag and starts a GuardThread that reopens
 * it later. diagCancel and diagFailed can set userCancel, which mutes diagProgress and makes the
 * guard wait longer. When a context is stored, diagFailed either stops DiagnoseService or, for
 * code 16, hands over to FailProcessThread.
 */
package com.renvenix.golo.inspection.main;

import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.renvenix.golo.bluetooth.connection.MessageDialog;
import com.renvenix.golo.broadcast.FrameWriter;
import com.renvenix.golo.log.Logger;
import com.renvenix.golo.inspection.diag.DiagnoseService;
import com.renvenix.golo.inspection.interfaces.DiagCallBack;
import com.renvenix.golo.inspection.model.DiagModel;
import com.renvenix.golo.inspection.utils.MResource;
import com.renvenix.golo.inspection.utils.DiagLinkType;
import com.renvenix.golo.inspection.utils.SerialNumberChecks;

import java.io.File;

/**
 * 此类用于诊断入口，传入必要的参数，即可启动诊断
 *
 */
public class DiagEnter {

    /**
     * 快速诊断
     */
    public static final int DIAG_MODE_FAST = 1;
    /**
     * 一键净化
     */
    public static final int DIAG_MODE_ONEKEY_CLEAR = 2;

    // 表示是否在点击了取消诊断的时候
    private static boolean userCancel = false;

    /**
     * Starts as an empty model from the constructor and is replaced only after startDiag has
     * passed its parameter and config file checks.
     */
    private DiagModel diagModel = null;

    private DiagCallBack diagCallBack = null;

    private Context context = null;

    private BluetoothSocket bluetoothSocket;

    public static boolean isDelay = false;
    /**
     * True from startDiag until a cancel or failure clears it; being static, getStopTag reads the
     * same value from any instance.
     */
    private static boolean stopTag = false;
    // 守护线程，休眠结束后恢复可诊断状态
    private static Thread guardThread;
    /**
     * Read by GuardThread before it reopens canStartDiag; stopGuardThread clears it so a guard
     * that is still sleeping leaves the flag closed.
     */
    static boolean guardRunning;

    public static boolean canStartDiag = true;

    /**
     * 私有的构造器
     */
    private DiagEnter() {
        super();
        diagModel = new DiagModel();
    }

    private static DiagEnter instance = null;

    /**
     * 生成DiagEnter实例
     */
    public synchronized static DiagEnter getInstance() {
        if (instance == null) {
            instance = new DiagEnter();
        }
        return instance;
    }

    /**
     * Returns at once while canStartDiag is closed; otherwise it closes it and resets the cancel
     * flags. Blank inputs then fail with code 17 and a missing config file with code 15. A
     * rejected start that has a context also sets userCancel through diagFailed, so the guard
     * waits 60 plus 60 seconds, 120 in all, before a new start is accepted.
     */
    public void startDiag(String serialNo, String versionInfo, DiagCallBack diagCallBack, Context context, int diagType) {
        // 如果出现了用户取消后立即重新启动诊断,这种情况都不允许出现
        // 出现这种情况的时候,可能会出现服务被杀死,串口资源因为未被释放被占用,各种异常
        if (!isCanStartDiag()) {
            Logger.info("tester", "用户刚刚取消了诊断,直接返回,等待体检完全结束后再重新启动体检");
            return;
        } else {
            setCanStartDiag(false);
            startGuardThread(60);
        }

        setUserCancel(false);
        DiagEnter.getInstance().setStopTag(true);

        // Stored before validation, because diagFailed reports and stops the service through these
        // fields.
        this.diagCallBack = diagCallBack;
        this.context = context;

        // 检查输入参数是否合法
        if (null == diagCallBack || context == null
                || SerialNumberChecks.isBlank(serialNo)
                || SerialNumberChecks.isBlank(versionInfo)) {
            Logger.error("tester", "传入的参数存在空值！！！");
            // Without a context the message text cannot be loaded, so the failure comes without it.
            diagFailed(context == null ? null :
                    DiagEnter
                            .getInstance()
                            .getContext()
                            .getString(
                                    MResource.getIdByName(context, "string",
                                            "diag_null_parameters")),
                    17);
            return;
        }

        // 当下在使用下载下来的配置文件，不是测试配置文件的时候，判断配置文件是否存在
        String testDiagFilePath = Environment.getExternalStorageDirectory()
                + "/renvenix/newestDownload/iDiag/DOWNLOAD.BIN";

        // When versionInfo is exactly the fixed DOWNLOAD.BIN path under external storage the
        // existence check is skipped; any other path must name an existing file.
        if (!testDiagFilePath.equals(versionInfo)) {
            File tempFile = new File(versionInfo);
            // 检查诊断配置文件是否存在
            if (!tempFile.exists()) {
                Logger.error("tester", "配置文件不存在！！！");
                diagFailed(DiagEnter
                        .getInstance()
                        .getContext()
                        .getString(
                                MResource.getIdByName(context, "string",
                                        "diag_no_config_msg")),
                        15);
                return;
            }
        }
        diagModel = new DiagModel(versionInfo, serialNo, diagType, "2.0", "", "", "", "");
        if (diagModel == null) {
            diagFailed(DiagEnter
                    .getInstance()
                    .getContext()
                    .getString(
                            MResource.getIdByName(context, "string",
                                    "diag_no_config_msg")),
                    15);
            return;
        }

        // 确定执行诊断服务的序列号来源
        DiagLinkType.wifiOrBluetooth = SerialNumberChecks.getSerialType(diagModel
                .getSerialNo());
        Logger.debug("tester", "startDiag 诊断  here");

        Logger.debug("tester", "...开启诊断服务....");
    }

    /**
     * The callback hears the failure first whenever one is set. Code 21 stops DiagnoseService when
     * a context exists and then ends the process with System.exit. Without a context nothing else
     * happens. With one, stopTag is cleared and userCancel set. Code 16 then posts message 9 and
     * starts FailProcessThread if DiagnoseService.handler exists, while every other code stops
     * DiagnoseService at once.
     */
    public void diagFailed(String message, int failedCode) {
        if (diagCallBack != null) {
            diagCallBack.diagFailed(message, failedCode);
        }
        if (failedCode == 21) {

            if (context != null) {
                context.stopService(new Intent(getInstance().getContext(),
                        DiagnoseService.class));
            }
            System.exit(0);
        }
        if (context != null) {
            Logger.debug("tester", "diagFailed------");
            setStopTag(false);
            setUserCancel(true);
            if (failedCode == 16) {
                if (DiagnoseService.handler != null) {
                    Logger.debug("tester", "diagFailed----停止服务");
                    DiagnoseService.handler.sendEmptyMessage(9);
                    new FailProcessThread().start();
                }
            } else {
                getInstance().getContext().stopService(
                        new Intent(getInstance().getContext(),
                                DiagnoseService.class));
            }
        }
    }

    public void diagShowDiaglog(String message, int status) {
        if (diagCallBack != null) {
            diagCallBack.diagDialogShow(message, status);
        }
    }

    /**
     * 开启守护线程，休眠结束后恢复可诊断状态
     *
     * @param second 给定的休眠时间
     */
    public static void startGuardThread(int second) {
        // guardRunning is set before the thread starts, so its final check sees true unless
        // stopGuardThread runs meanwhile; the field keeps only the newest thread.
        guardRunning = true;
        guardThread = new GuardThread(second);
        guardThread.start();
    }


    /**
     * An interrupt wakes the guard from its sleep, and with guardRunning false it then leaves
     * canStartDiag unchanged.
     */
    public static void stopGuardThread() {
        guardRunning = false;
        if (guardThread != null && !guardThread.isInterrupted()) {
            Logger.info("tester", "--关闭--运行守护线程-- ");
            guardThread.interrupt();
        }
    }

    public DiagModel getDiagModel() {
        return diagModel;
    }

    public DiagCallBack getDiagCallBack() {
        return diagCallBack;
    }

    public Context getContext() {
        return context;
    }

    public synchronized boolean getUserCancel() {
        return userCancel;
    }

    public synchronized void setUserCancel(boolean userCancel) {
        DiagEnter.userCancel = userCancel;
    }

    public void diagCancel() {
        new CancelThread(this).start();
    }

    public BluetoothSocket getBluetoothSocket() {
        return bluetoothSocket;
    }

    public void setBluetoothSocket(BluetoothSocket bluetoothSocket) {
        this.bluetoothSocket = bluetoothSocket;
    }

    public boolean getStopTag() {
        return stopTag;
    }

    private MessageDialog bluetoothManager = null;

    public void setStopTag(boolean stopTag) {
        DiagEnter.stopTag = stopTag;
    }

    /**
     * The next getInstance builds a fresh instance with an empty model and no callback or context,
     * while the static flags keep their values.
     */
    public void setInstanceNull() {
        instance = null;
    }

    private String statusMessage = "";

    public void diagProgress(int total, String type, String content,
                             int newerr) {
        // Progress is dropped once userCancel is set, so a cancelled or failed run stops updating
        // the caller.
        if (diagCallBack != null && !getUserCancel()) {
            diagCallBack.diagProgress(total, type, content, newerr);
        }
    }

    public void sendStopCommand() {
        // Without a stored context no frame is sent; otherwise FrameWriter.sensorPrefix goes out
        // through the FrameWriter obtained for that context.
        if (getInstance().getContext() != null) {
            Logger.error("tester", "----->发送可再次体检信号");
            Logger.error("tester", "----->取消体检，发送模式切换");
            FrameWriter
                    .getInstance(DiagEnter.getInstance().getContext())
                    .sendFrame(FrameWriter.sensorPrefix);
        }
    }

    public void setDiagEnterToNull() {
        instance = null;
    }

    /**
     * 发送广播
     */
    public void sendBroadcast(String action) {
        // The intent carries only the action, with no target component or extras.
        Intent intent = new Intent();
        intent.setAction(action);
        if (context != null) {
            context.sendBroadcast(intent);
            Logger.info("tester", "发送" + action + "广播");
        } else {
            Logger.error("tester", "mContext == null");
        }
    }

    /**
     * Synchronized on the class, the lock shared by startDiag, CancelThread and GuardThread when
     * they read or change canStartDiag.
     */
    public static synchronized boolean isCanStartDiag() {
        return canStartDiag;
    }

    public static synchronized void setCanStartDiag(boolean canStartDiag) {
        DiagEnter.canStartDiag = canStartDiag;
    }
}
