/*
 * Android service that runs a vehicle diagnosis session. onCreate clears idle and exposes its
 * message handler through a static field. onStart copies session parameters from the intent into
 * static and instance fields and passes them to DiagEnter.startDiag. It then sends a mode byte
 * array, chosen by the model type, to the native layer and starts the link service. The static
 * serialNumber, filePath and downloadBinUpgrade are shared with startDownloadUpgrade, which runs
 * without a service instance. onDestroy hands teardown to a separate thread.
 */
package com.renvenix.golo.inspection.diag;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.renvenix.golo.bluetooth.connection.MessageDialog;
import com.renvenix.golo.inspection.DiagnoseServiceManager;
import com.renvenix.golo.inspection.interfaces.DiagCallBack;
import com.renvenix.golo.inspection.main.DiagEnter;
import com.renvenix.golo.inspection.model.DiagModeTable;
import com.renvenix.golo.log.Logger;
import com.mibevik.download.DownloadBinUpgrader;
import com.mibevik.expedition.ndk.CarDiag;
import com.mibevik.expedition.ndk.LoadlibSo;
import com.mibevik.expedition.ndk.StdJni;

public class DiagnoseService extends Service {

	/**
	 * Set to uiHandler in onCreate, so it stays null until the service has been created.
	 */
	public static Handler handler;

	public static boolean idle = true;

	public static boolean started = false;

	private static DiagEnter diagEnter = null;
	static String serialNumber;
	static String filePath;
	/**
	 * Stays -1 until an intent extra or startDownloadUpgrade sets it; startDownloadUpgrade always
	 * sets it to 1.
	 */
	static int downloadBinUpgrade = -1;

	private MessageDialog bluetooth = null;

	int retryCount = 0;
	int errorCount = 0;

	/**
	 * Used as the DiagModeTable key when the model type is not 1, 2 or 3; it stays 7 unless the
	 * intent carries "allType".
	 */
	private int diagType = 7;

	Handler uiHandler = new DiagMessageHandler(this);

	private int diagMode = 1;
	private DiagCallBack callback = new DiagCallBackProxy(this);

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null refuses binding, so the service can only be started.
		return null;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Logger.info("weige", "diagnoseservice onCreate");
		idle = false;
		diagEnter = DiagEnter.getInstance();
		handler = uiHandler;

	}

	@Override
	@Deprecated
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		Log.e("golo", "diagnoseservice onStart");
		started = true;
		// With a null intent no extras are read and startDiag is skipped, but the model-type and
		// library steps below still run on whatever DiagEnter already holds.
		if (intent != null) {

			if (intent.hasExtra("sn"))
				serialNumber = intent.getStringExtra("sn");

			if (intent.hasExtra("filePath"))
				filePath = intent.getStringExtra("filePath");

			if (intent.hasExtra("mode"))
				diagMode = intent.getIntExtra("mode", 1);

			if (intent.hasExtra("DownloadBinUpgrade"))
				downloadBinUpgrade = intent.getIntExtra(
						"DownloadBinUpgrade", -1);

			if (intent.hasExtra("allType")) {
				diagType = intent.getIntExtra("allType", 7);
			}

			// Because serialNumber and filePath are static, an intent without "sn" or "filePath"
			// reuses values from an earlier start or from startDownloadUpgrade.
			DiagEnter.getInstance().startDiag(serialNumber, filePath, callback,
					getApplicationContext(), diagMode);
		}

		int modelType = DiagEnter.getInstance().getDiagModel().getModelType();
		if (DiagEnter.getInstance().getContext() != null) {
			Logger.info("weige", "diagnoseservice...开始加载库文件...");
			// Model type 3 skips library loading and mode setup, yet the link service is still
			// started.
			if (modelType != 3) {
				byte[] modeBytes = null;
				if (modelType == 1) {
					modeBytes = new byte[] { 42, 3, 0 };
				} else if (modelType == 2) {
					modeBytes = new byte[] { 42, 8, 7, 1, 2, 3, 4, 5, 8, 11 };

				} else {
					Logger.warn("weige", "mAllType=" + diagType);
					modeBytes = DiagModeTable.getModeBytes(diagType);
				}// 开始加载本地库文件
				// The libraries must be loaded before the native call on the next line, or that
				// call fails with UnsatisfiedLinkError.
				LoadlibSo.loadLibsNotDemoRemote();
				CarDiag.setDiagModeJNI(modeBytes, modeBytes.length);
			}
			DiagLinkService.getInstance().start(uiHandler);
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.e("golo", "diagnoseservice onStartCommand");
		DiagnoseServiceManager.getInstance(getApplicationContext());
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Teardown runs on its own thread, so onDestroy returns without waiting for it.
		DiagnoseShutdownThread shutdownThread = new DiagnoseShutdownThread(this);
		shutdownThread.start();
	}

	// Tells the native diagnosis layer to stop
	static void stopDiagJni() {
		Logger.debug("weige", "设置jni停止");
		byte[] stopBytes = new byte[] { -1, 0, -1 };
		CarDiag.setDiagModeJNI(stopBytes, stopBytes.length);
	}

	public final void connectBluetooth(String message) {
		// Any dialog already showing is dismissed first, so only one is visible. The cast throws
		// ClassCastException if DiagEnter's context is not an Activity.
		disconnectBluetooth();
		bluetooth = new MessageDialog((Activity) DiagEnter.getInstance()
				.getContext());
		bluetooth.setMessage(message);
		bluetooth.show();
	}

	public final void disconnectBluetooth() {
		if (bluetooth != null && bluetooth.isShowing()) {
			bluetooth.dismiss();
		}
	}

	// Sets the JNI callback path and starts the diagnosis on a worker thread
	public final void loadNativeLibs() {

		Logger.info("weige",
				"Load so new  sdPaths--->"
						+ DiagEnter.getInstance().getDiagModel().getSdPath());
		// The native callback path is the model's SD path plus a trailing slash.
		new StdJni()
				.setCallbackEnv(DiagEnter.getInstance().getDiagModel().getSdPath()
						+ "/");
		new Thread(new DiagnoseStartTask(this)).start();
	}

	public static void startDownloadUpgrade(String serialNumber,
			String sdDownLoadFirmWareFilePath) {
		DiagnoseService.serialNumber = serialNumber;
		DiagnoseService.filePath = sdDownLoadFirmWareFilePath;
		downloadBinUpgrade = 1;
		Log.e("golo", "升级固件标志DownloadBinUpgrade = " + downloadBinUpgrade);
		if (downloadBinUpgrade == 1) {
			try {
				// Blocks the calling thread for one second before building the upgrader. If
				// interrupted, it only prints the stack trace and then proceeds with the upgrade.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			Log.e("golo", "downloadbin路径 = " + DiagnoseService.filePath);
			DownloadBinUpgrader downloadBinUpgrader = new DownloadBinUpgrader(
					DiagEnter.getInstance().getContext(),
					DiagLinkService.getInstance());
			downloadBinUpgrader.upgrade(DiagnoseService.filePath);
		}
	}

}
