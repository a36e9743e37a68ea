/*
 * When CommandWriter's reply timer fires, this task sets the shared DiagLinkService link flags and
 * counters, replaces the writer's sent bytes with a new 1024-byte array, calls signalData on the
 * awaited callback, and logs the timeout.
 */
package com.renvenix.golo.diag.transport;

import com.renvenix.golo.inspection.diag.DiagLinkService;
import com.renvenix.golo.log.Logger;

import java.util.TimerTask;

final class WriteTimeoutTask extends TimerTask {
    final CommandWriter owner;
    DataGate callback;
    public WriteTimeoutTask(CommandWriter owner, DataGate callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void run() {
        DiagLinkService.connecting = true;
        DiagLinkService.sendMode = 7;
        DiagLinkService.sequence = 0;
        DiagLinkService.retryCount = 0;
        owner.bytes = new byte[1024];
        callback.signalData();
        Logger.log("weige", "超时重发！");
    }

}
