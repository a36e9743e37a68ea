package com.renvenix.golo.inspection;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder callbacks for diagnosis and upgrade progress. Each method's position fixes its
 * transaction code in the Stub.
 */
public interface IDiagnoseService extends IInterface {

	public void onDiagProgress(int progress, String msg, String type, int testcount) throws RemoteException;

	public void onBTConnectFail() throws RemoteException;

	public void onDiagnoseFail(String msg, int error_code) throws RemoteException;

	public void onDiagGoinSystemError() throws RemoteException;

	public void onDiagnoseComplete(int result, String deviceId) throws RemoteException;
	
	public void onDiagDialogShow(String title, int diagGoinID) throws RemoteException;

	public void onUpgradeError(int errorCode) throws RemoteException;

	public void onUpgradeProgress(int progress) throws RemoteException;

	public void onUpgradeComplete() throws RemoteException;

	public void onCallbackDPUVersion(String deviceCode, String dpu) throws RemoteException;

	public void onCanStartNextDiag() throws RemoteException;

}
