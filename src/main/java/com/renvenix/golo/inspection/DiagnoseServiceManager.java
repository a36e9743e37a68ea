/*
 * Relays diagnosis and upgrade events to a bound IDiagnoseService, falling back to a broadcast
 * intent when no binder is held. getInstance creates the single manager, whose constructor starts
 * binding to DiagnoseCallBackService; DiagnoseServiceConnection sets or clears service as the
 * binding changes. Each notify method calls the matching remote method when service is set,
 * otherwise sends an action whose extras carry the arguments. RemoteException is caught and
 * printed, or ignored in notifyDiagnoseComplete.
 */
package com.renvenix.golo.inspection;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.RemoteException;
import android.util.Log;

public final class DiagnoseServiceManager {
	private static DiagnoseServiceManager instance = null;
	public IDiagnoseService service = null;
	private Context context;

	/**
	 * serviceConnection is declared below, but like every field initialiser it is set before this
	 * body runs, and service is still null here, so bindService is always called.
	 */
	private DiagnoseServiceManager(Context context) {
		this.context = context;
		// 绑定远程service
		Intent i = new Intent(context, DiagnoseCallBackService.class);
		if (service == null) {
			context.bindService(i, serviceConnection,
					Context.BIND_AUTO_CREATE);
		}
	}

	/**
	 * The first caller's context is kept for binding and broadcasts; later contexts are ignored
	 * until unbind() clears the instance.
	 */
	public static DiagnoseServiceManager getInstance(Context context) {
		if (instance == null) {
			instance = new DiagnoseServiceManager(context);
		}
		return instance;
	}

	private ServiceConnection serviceConnection = new DiagnoseServiceConnection(
			this);

	/**
	 * Only testID goes into the fallback broadcast, under "progress"; msg, type and testcount
	 * reach the service path alone.
	 */
	public void notifyDiagProgress(int testID, String msg, String type, int testcount){
		try {
			if (service != null) {
				service.onDiagProgress(testID, msg, type, testcount);
			} else {
				Log.e("DiagDebug", "-----------------> mService = null");
				Intent intent = new Intent("com.golo3.action.Diagnose_Progress");
				intent.putExtra("progress", testID);
				context.sendBroadcast(intent);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public void notifyDiagnoseFail(String errorMsg, int errorCode){
		try {
			if (service != null) {
				service.onDiagnoseFail(errorMsg, errorCode);
			} else {
				Log.e("DiagDebug", "-----------------> mService = null");
				Intent intent = new Intent("com.golo3.action.Diagnose_Fail");
				intent.putExtra("error_code", errorCode);
				intent.putExtra("msg", errorMsg);
				context.sendBroadcast(intent);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public void notifyUpgradeError(int errorCode){
		try {
			if (service != null) {
				service.onUpgradeError(errorCode);
			} else {
				Log.e("DiagDebug", "-----------------> mService = null");
				Intent intent = new Intent("com.golo3.action.DownloadBin_Upgrade_Error");
				intent.putExtra("downloadbin_upgrade_error_code", errorCode);
				context.sendBroadcast(intent);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public void notifyUpgradeComplete(){
		try {
			if (service != null) {
				service.onUpgradeComplete();
			} else {
				Log.e("DiagDebug", "-----------------> mService = null");
				Intent intent = new Intent("com.golo3.action.DownloadBin_Upgrade_Complete");
				context.sendBroadcast(intent);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public void notifyUpgradeProgress(int testID){
		try {
			if (service != null) {
				service.onUpgradeProgress(testID);
			} else {
				Log.e("DiagDebug", "-----------------> mService = null");
				Intent intent = new Intent("com.golo3.action.DownloadBin_Upgrade_Progress");
				intent.putExtra("downloadbin_upgrade_progress", testID);
				context.sendBroadcast(intent);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public void notifyDpuVersion(String deviceCode, String dpu){
		try {
			if (service != null) {
				service.onCallbackDPUVersion(deviceCode, dpu);
			} else {
				Log.e("DiagDebug", "-----------------> mService = null");
				Intent intent = new Intent("com.golo3.action.DPU_Version");
				intent.putExtra("device_serialno", deviceCode);
				intent.putExtra("dpu_version", dpu);
				context.sendBroadcast(intent);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The fallback puts deviceId under the "result" extra and result under "mode"; a
	 * RemoteException here is dropped without printing.
	 */
	public void notifyDiagnoseComplete(int result, String deviceId){
		try {
			if (service != null) {
				service.onDiagnoseComplete(result, deviceId);
			} else {
				Log.e("DiagDebug", "-----------------> mService = null");
				Intent intent = new Intent("com.golo3.action.diagnose.completes");
				intent.putExtra("result", deviceId);
				intent.putExtra("mode", result);
				context.sendBroadcast(intent);
			}
		} catch (RemoteException e) {
		}
	}

	/**
	 * Unbinds only while service is set, then forgets the instance so the next getInstance call
	 * binds again.
	 */
	public void unbind() {
		if (service != null) {
			context.unbindService(serviceConnection);
		}
		instance = null;

	}
	
	/**
	 * The fallback sends title as "msg" and diagGoinID as "flag", and unlike the other methods
	 * logs nothing first.
	 */
	public void notifyDiagDialogShow(String title, int diagGoinID){
		try {
			if (service != null) {
				service.onDiagDialogShow(title, diagGoinID);
			}else{
				Intent intent = new Intent("com.golo3.action.diagnose.ondiagdialogshow");
				intent.putExtra("msg", title);
				intent.putExtra("flag", diagGoinID);
				context.sendBroadcast(intent);
			}
		}catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
