package com.renvenix.golo.inspection;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Server side: turns transaction codes back into interface calls.
 */
public abstract class IDiagnoseService$Stub extends Binder implements IDiagnoseService {
	private static final String DESCRIPTOR = "com.renvenix.golo.inspection.IDiagnoseService";
	/**
	 * Codes follow declaration order from FIRST_CALL_TRANSACTION; Proxy and Stub must agree, so
	 * any insertion shifts all later codes.
	 */
	static final int TRANSACTION_onDiagProgress = IBinder.FIRST_CALL_TRANSACTION;
	static final int TRANSACTION_onBTConnectFail = IBinder.FIRST_CALL_TRANSACTION + 1;
	static final int TRANSACTION_onDiagnoseFail = IBinder.FIRST_CALL_TRANSACTION + 2;
	static final int TRANSACTION_onDiagGoinSystemError = IBinder.FIRST_CALL_TRANSACTION + 3;
	static final int TRANSACTION_onDiagnoseComplete = IBinder.FIRST_CALL_TRANSACTION + 4;
	static final int TRANSACTION_onDiagDialogShow = IBinder.FIRST_CALL_TRANSACTION + 5;
	static final int TRANSACTION_onUpgradeError = IBinder.FIRST_CALL_TRANSACTION + 6;
	static final int TRANSACTION_onUpgradeProgress = IBinder.FIRST_CALL_TRANSACTION + 7;
	static final int TRANSACTION_onUpgradeComplete = IBinder.FIRST_CALL_TRANSACTION + 8;
	static final int TRANSACTION_onCallbackDPUVersion = IBinder.FIRST_CALL_TRANSACTION + 9;
	static final int TRANSACTION_onCanStartNextDiag = IBinder.FIRST_CALL_TRANSACTION + 10;

	public IDiagnoseService$Stub() {
		this.attachInterface(this, DESCRIPTOR);
	}

	/**
	 * In the same process the local object is returned without a proxy; otherwise calls go through
	 * Binder. A null binder gives null.
	 */
	public static com.renvenix.golo.inspection.IDiagnoseService asInterface(
			android.os.IBinder obj) {
		if ((obj == null)) {
			return null;
		}
		IInterface iin = (IInterface) obj
				.queryLocalInterface(DESCRIPTOR);
		if (((iin != null) && (iin instanceof com.renvenix.golo.inspection.IDiagnoseService))) {
			return ((com.renvenix.golo.inspection.IDiagnoseService) iin);
		}
		return new IDiagnoseService$Stub$Proxy(obj);
	}

	@Override
	public android.os.IBinder asBinder() {
		return this;
	}

	@Override
	public boolean onTransact(int code, android.os.Parcel data,
			android.os.Parcel reply, int flags) throws RemoteException {
		switch (code) {
		case INTERFACE_TRANSACTION: {
			reply.writeString(DESCRIPTOR);
			return true;
		}
		case TRANSACTION_onDiagProgress: {
			// enforceInterface throws if the caller's token is not DESCRIPTOR.
			data.enforceInterface(DESCRIPTOR);
			int _arg0;
			_arg0 = data.readInt();
			java.lang.String _arg1;
			_arg1 = data.readString();
			java.lang.String _arg2;
			_arg2 = data.readString();
			int _arg3;
			_arg3 = data.readInt();
			this.onDiagProgress(_arg0, _arg1, _arg2, _arg3);
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_onBTConnectFail: {
			data.enforceInterface(DESCRIPTOR);
			this.onBTConnectFail();
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_onDiagnoseFail: {
			data.enforceInterface(DESCRIPTOR);
			String _arg0;
			_arg0 = data.readString();
			int _arg1;
			_arg1 = data.readInt();
			this.onDiagnoseFail(_arg0, _arg1);
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_onDiagGoinSystemError: {
			data.enforceInterface(DESCRIPTOR);

			this.onDiagGoinSystemError();
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_onDiagnoseComplete: {
			data.enforceInterface(DESCRIPTOR);
			int _arg0;
			_arg0 = data.readInt();
			String _arg1;
			_arg1 = data.readString();
			this.onDiagnoseComplete(_arg0, _arg1);
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_onDiagDialogShow: {
			data.enforceInterface(DESCRIPTOR);
			String _arg0;
			_arg0 = data.readString();
			int _arg1;
			_arg1 = data.readInt();
			this.onDiagDialogShow(_arg0, _arg1);
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_onUpgradeError: {
			data.enforceInterface(DESCRIPTOR);
			int _arg0;
			_arg0 = data.readInt();
			this.onUpgradeError(_arg0);
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_onUpgradeProgress: {
			data.enforceInterface(DESCRIPTOR);
			int _arg0;
			_arg0 = data.readInt();
			this.onUpgradeProgress(_arg0);
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_onUpgradeComplete: {
			data.enforceInterface(DESCRIPTOR);
			this.onUpgradeComplete();
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_onCallbackDPUVersion: {
			data.enforceInterface(DESCRIPTOR);
			String _arg0;
			_arg0 = data.readString();
			String _arg1;
			_arg1 = data.readString();
			this.onCallbackDPUVersion(_arg0, _arg1);
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_onCanStartNextDiag: {
			data.enforceInterface(DESCRIPTOR);
			this.onCanStartNextDiag();
			reply.writeNoException();
			return true;
		}
		}
		// Unknown codes go to Binder's default handling.
		return super.onTransact(code, data, reply, flags);
	}
}
