/*
 * When PacketSender's reply timer fires, this task sets the shared DiagLinkService link flags and
 * counters, gives the sender a new 1024-byte buffer, and calls signalData on the callback the
 * sender is waiting on.
 */
package com.renvenix.golo.diag.transport;

import com.renvenix.golo.inspection.diag.DiagLinkService;

import java.util.TimerTask;

final class SendTimeoutTask extends TimerTask {

    public SendTimeoutTask(PacketSender owner, DataGate callback) {
        this.owner = owner;
        this.callback = callback;
    }

    final PacketSender owner;
    DataGate callback;

    @Override
    public final void run() {
        DiagLinkService.connecting = true;
        DiagLinkService.sendMode = 7;
        DiagLinkService.sequence = 0;
        DiagLinkService.retryCount = 0;
        owner.buffer = new byte[1024];
        callback.signalData();
    }

}
