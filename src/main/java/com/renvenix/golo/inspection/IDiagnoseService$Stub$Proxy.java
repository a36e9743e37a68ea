package com.renvenix.golo.inspection;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side: writes the descriptor token and the arguments in order, then waits for the reply; a
 * remote exception is rethrown by readException.
 */
class IDiagnoseService$Stub$Proxy implements IDiagnoseService {
	private IBinder remote;

	IDiagnoseService$Stub$Proxy(IBinder remote) {
		this.remote = remote;
	}

	@Override
	public IBinder asBinder() {
		return remote;
	}

	public java.lang.String getInterfaceDescriptor() {
		return "com.renvenix.golo.inspection.IDiagnoseService";
	}

	/**
	 * Argument order must match the reads in Stub.onTransact: int, string, string, int.
	 */
	@Override
	public void onDiagProgress(int downloaded, java.lang.String type,
			java.lang.String diagProgressInfo, int id) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.renvenix.golo.inspection.IDiagnoseService");
			_data.writeInt(downloaded);
			_data.writeString(type);
			_data.writeString(diagProgressInfo);
			_data.writeInt(id);
			// Flags 0 makes this a blocking two-way call, so the caller waits until the remote
			// method returns.
			remote.transact(IDiagnoseService$Stub.TRANSACTION_onDiagProgress, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public void onBTConnectFail() throws RemoteException {

		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.renvenix.golo.inspection.IDiagnoseService");
			remote.transact(IDiagnoseService$Stub.TRANSACTION_onBTConnectFail, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}

	}

	/**
	 * The string is written before the int, matching the read order in onTransact.
	 */
	public void onDiagnoseFail(String errorMsg, int errorCode)
			throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.renvenix.golo.inspection.IDiagnoseService");
			_data.writeString(errorMsg);
			_data.writeInt(errorCode);
			remote.transact(IDiagnoseService$Stub.TRANSACTION_onDiagnoseFail, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public void onDiagGoinSystemError() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.renvenix.golo.inspection.IDiagnoseService");
			remote.transact(IDiagnoseService$Stub.TRANSACTION_onDiagGoinSystemError, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	/**
	 * The int is written before the string; changing this order would mismatch the Stub's reads.
	 */
	@Override
	public void onDiagnoseComplete(int testID, String diagReport)
			throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.renvenix.golo.inspection.IDiagnoseService");
			_data.writeInt(testID);
			_data.writeString(diagReport);
			remote.transact(IDiagnoseService$Stub.TRANSACTION_onDiagnoseComplete, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public void onDiagDialogShow(String title, int diagGoinID)
			throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.renvenix.golo.inspection.IDiagnoseService");
			_data.writeString(title);
			_data.writeInt(diagGoinID);
			remote.transact(IDiagnoseService$Stub.TRANSACTION_onDiagDialogShow, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
		
	}

	@Override
	public void onUpgradeError(int errorCode) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.renvenix.golo.inspection.IDiagnoseService");
			_data.writeInt(errorCode);
			remote.transact(IDiagnoseService$Stub.TRANSACTION_onUpgradeError, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public void onUpgradeProgress(int progress) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.renvenix.golo.inspection.IDiagnoseService");
			_data.writeInt(progress);
			remote.transact(IDiagnoseService$Stub.TRANSACTION_onUpgradeProgress, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public void onUpgradeComplete() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.renvenix.golo.inspection.IDiagnoseService");
			remote.transact(IDiagnoseService$Stub.TRANSACTION_onUpgradeComplete, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	/**
	 * Two strings are written in order, deviceCode then dpu.
	 */
	@Override
	public void onCallbackDPUVersion(String deviceCode, String dpu)
			throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.renvenix.golo.inspection.IDiagnoseService");
			_data.writeString(deviceCode);
			_data.writeString(dpu);
			remote.transact(IDiagnoseService$Stub.TRANSACTION_onCallbackDPUVersion, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	@Override
	public void onCanStartNextDiag() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.renvenix.golo.inspection.IDiagnoseService");
			remote.transact(IDiagnoseService$Stub.TRANSACTION_onCanStartNextDiag, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}
}
