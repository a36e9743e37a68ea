/*
 * Unregisters the manager's DiagReceiver off the calling thread and clears receiverRegistered,
 * doing nothing when no context is stored or no receiver is registered.
 */
package com.renvenix.golo.inspection.entrance;

final class ReceiverUnregisterTask implements Runnable {
    final InspectionManager manager;

    ReceiverUnregisterTask(InspectionManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run()
    {
        if ((manager.context != null) && manager.receiverRegistered) {
            manager.context.getApplicationContext().unregisterReceiver(manager.diagReceiver);
            manager.receiverRegistered = false;
        }
    }
}
