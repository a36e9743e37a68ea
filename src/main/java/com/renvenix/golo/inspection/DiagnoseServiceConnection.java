/*
 * Stores the binder interface in DiagnoseServiceManager.service when the bound service connects
 * and clears it on disconnect, so the manager's notify methods fall back to broadcasts while it is
 * null.
 */
package com.renvenix.golo.inspection;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class DiagnoseServiceConnection implements ServiceConnection {
	final DiagnoseServiceManager owner;

	DiagnoseServiceConnection(DiagnoseServiceManager owner) {
		this.owner = owner;
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		owner.service = null;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		owner.service = IDiagnoseService.Stub.asInterface(service);
	}
}
