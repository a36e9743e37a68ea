/*
 * Cancels the running inspection on a separate thread, started by DiagEnter.diagCancel. If the
 * shared userCancel flag is already set it returns; otherwise it blocks new starts, marks the
 * cancel, clears stopTag and sets DiagnoseService.idle.
 */
package com.renvenix.golo.inspection.main;

import com.renvenix.golo.log.Logger;
import com.renvenix.golo.inspection.diag.DiagLinkService;
import com.renvenix.golo.inspection.diag.DiagnoseService;

/**
 * 取消体检线程
 */
final class CancelThread extends Thread {
    final DiagEnter enter;

    CancelThread(DiagEnter enter) {
        super();
        this.enter = enter;
    }

    @Override
    public final void run() {
        if (enter.getUserCancel()) {
            Logger.debug("tester", "diagCancel--之前取消过诊断，返回");
            return;
        } else {
            DiagEnter.setCanStartDiag(false);
            Logger.debug("tester", "diagCancel--取消诊断");
            enter.setUserCancel(true);
            enter.setStopTag(false);
            DiagnoseService.idle = true;

            if (DiagLinkService.instance != null && DiagLinkService.instance.handler != null) {
                // Message 9 is posted one second later, and only when the link service and its
                // handler exist.
                DiagLinkService.instance.handler.sendEmptyMessageDelayed(9,
                        1 * 1000);
            }
        }
    }
}
