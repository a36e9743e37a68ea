/*
 * Binder interface that carries diagnosis and upgrade events between processes. Callers obtain an
 * implementation through Stub.asInterface: inside the same process it is the local Stub itself,
 * otherwise a Proxy that writes the interface token and the arguments into a Parcel and calls
 * transact with a numbered code. On the receiving side Stub.onTransact checks the token, reads the
 * arguments back in the same order and calls the method the implementing subclass supplies. The
 * codes and the order of writes and reads must match on both sides for a call to land correctly.
 */
package com.renvenix.golo.inspection;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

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

	public static abstract class Stub extends Binder implements IDiagnoseService {
		/**
		 * Every Proxy call writes this token first, and enforceInterface in onTransact checks it,
		 * throwing SecurityException on a mismatch.
		 */
		private static final String DESCRIPTOR = "com.renvenix.golo.inspection.IDiagnoseService";
		/**
		 * Codes follow declaration order from FIRST_CALL_TRANSACTION; renumbering one side without
		 * the other sends calls to the wrong method.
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

		/**
		 * Registers this object as the local implementation for DESCRIPTOR, which lets
		 * queryLocalInterface find it in the same process.
		 */
		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * A null binder gives null; a binder owned by this process returns its local
		 * implementation, so calls skip parcelling; any other binder is wrapped in a Proxy.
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
			return new Proxy(obj);
		}

		/**
		 * The Stub is its own binder.
		 */
		@Override
		public android.os.IBinder asBinder() {
			return this;
		}

		/**
		 * Handled codes return true after the reply is written; codes not listed go on to
		 * Binder.onTransact.
		 */
		@Override
		public boolean onTransact(int code, android.os.Parcel data,
				android.os.Parcel reply, int flags) throws RemoteException {
			switch (code) {
			// Answers a descriptor query with DESCRIPTOR so the caller can check which interface
			// this binder serves.
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			// Reads int, string, string, int in the order Proxy.onDiagProgress writes them;
			// writeNoException lets the caller's readException return normally.
			case TRANSACTION_onDiagProgress: {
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
			// No arguments follow the token, so only the check and the call remain.
			case TRANSACTION_onBTConnectFail: {
				data.enforceInterface(DESCRIPTOR);
				this.onBTConnectFail();
				reply.writeNoException();
				return true;
			}
			// String then int, matching the write order in Proxy.onDiagnoseFail.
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
			// Int then String, matching the write order in Proxy.onDiagnoseComplete.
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
			// Title string first, then the int id.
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
			// One int argument, read back as the error code.
			case TRANSACTION_onUpgradeError: {
				data.enforceInterface(DESCRIPTOR);
				int _arg0;
				_arg0 = data.readInt();
				this.onUpgradeError(_arg0);
				reply.writeNoException();
				return true;
			}
			// One int argument, read back as the progress value.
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
			// Two strings in write order: deviceCode first, then dpu.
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
			// No arguments; the reply carries only the no-exception marker.
			case TRANSACTION_onCanStartNextDiag: {
				data.enforceInterface(DESCRIPTOR);
				this.onCanStartNextDiag();
				reply.writeNoException();
				return true;
			}
			}
			return super.onTransact(code, data, reply, flags);
		}

		/**
		 * Client side for a binder in another process: each method parcels its arguments and
		 * blocks on transact until the reply arrives.
		 */
		private static class Proxy implements IDiagnoseService {
			private IBinder remote;

			Proxy(IBinder remote) {
				this.remote = remote;
			}

			@Override
			public IBinder asBinder() {
				return remote;
			}

			/**
			 * Same text as DESCRIPTOR, written here as a literal.
			 */
			public java.lang.String getInterfaceDescriptor() {
				return "com.renvenix.golo.inspection.IDiagnoseService";
			}

			/**
			 * Arguments travel by position, so downloaded, type, diagProgressInfo and id arrive as
			 * the receiver's progress, msg, type and testcount.
			 */
			@Override
			public void onDiagProgress(int downloaded, java.lang.String type,
					java.lang.String diagProgressInfo, int id) throws RemoteException {
				// Parcels come from the pool via obtain and are recycled in finally even when
				// transact throws; readException rethrows an exception the remote side reported.
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.renvenix.golo.inspection.IDiagnoseService");
					_data.writeInt(downloaded);
					_data.writeString(type);
					_data.writeString(diagProgressInfo);
					_data.writeInt(id);
					// Flag 0 makes this a two-way call, as in every Proxy method, so the caller
					// waits for the reply.
					remote.transact(Stub.TRANSACTION_onDiagProgress, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * No arguments, so the parcel holds only the interface token.
			 */
			@Override
			public void onBTConnectFail() throws RemoteException {

				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.renvenix.golo.inspection.IDiagnoseService");
					remote.transact(Stub.TRANSACTION_onBTConnectFail, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}

			}

			/**
			 * Writes errorMsg before errorCode, the order onTransact reads them in.
			 */
			public void onDiagnoseFail(String errorMsg, int errorCode)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.renvenix.golo.inspection.IDiagnoseService");
					_data.writeString(errorMsg);
					_data.writeInt(errorCode);
					remote.transact(Stub.TRANSACTION_onDiagnoseFail, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * Token only; the reply is still read so a remote exception surfaces here.
			 */
			@Override
			public void onDiagGoinSystemError() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.renvenix.golo.inspection.IDiagnoseService");
					remote.transact(Stub.TRANSACTION_onDiagGoinSystemError, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * testID and diagReport arrive as the receiver's result and deviceId.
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
					remote.transact(Stub.TRANSACTION_onDiagnoseComplete, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * Title then diagGoinID, matching the reader in onTransact.
			 */
			@Override
			public void onDiagDialogShow(String title, int diagGoinID)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.renvenix.golo.inspection.IDiagnoseService");
					_data.writeString(title);
					_data.writeInt(diagGoinID);
					remote.transact(Stub.TRANSACTION_onDiagDialogShow, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}

			}

			/**
			 * Single int argument; a remote failure is rethrown by readException.
			 */
			@Override
			public void onUpgradeError(int errorCode) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.renvenix.golo.inspection.IDiagnoseService");
					_data.writeInt(errorCode);
					remote.transact(Stub.TRANSACTION_onUpgradeError, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * Single int argument, read back as the receiver's progress.
			 */
			@Override
			public void onUpgradeProgress(int progress) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.renvenix.golo.inspection.IDiagnoseService");
					_data.writeInt(progress);
					remote.transact(Stub.TRANSACTION_onUpgradeProgress, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * Token only, like the other no-argument calls.
			 */
			@Override
			public void onUpgradeComplete() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.renvenix.golo.inspection.IDiagnoseService");
					remote.transact(Stub.TRANSACTION_onUpgradeComplete, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * deviceCode is written before dpu, the order onTransact reads them in.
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
					remote.transact(Stub.TRANSACTION_onCallbackDPUVersion, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			/**
			 * Sends only the token and waits for the reply, like the other no-argument calls.
			 */
			@Override
			public void onCanStartNextDiag() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken("com.renvenix.golo.inspection.IDiagnoseService");
					remote.transact(Stub.TRANSACTION_onCanStartNextDiag, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
		}
	}
}
