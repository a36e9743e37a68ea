/*
 * Reopens DiagEnter.canStartDiag after a delay, started by DiagEnter.startGuardThread. After
 * delaySeconds it checks the flag; if it is still closed, it waits 60 more seconds when userCancel
 * is set, then reopens it only while guardRunning is true. An interrupt is logged and skips to the
 * next step, so stopGuardThread cuts the wait short and its cleared guardRunning keeps the flag
 * closed.
 */
package com.renvenix.golo.inspection.main;

import com.renvenix.golo.log.Logger;
import com.renvenix.golo.log.ErrorLogger;

/**
 * 守护线程
 */
final class GuardThread extends Thread {
    private final int delaySeconds;


    GuardThread(int second) {
        super();
        this.delaySeconds = second;
    }

    @Override
    public final void run() {
        Logger.info("tester", "---运行守护线程");
        try {
            Thread.sleep(delaySeconds * 1000);
        } catch (InterruptedException e) {
            ErrorLogger.logError("休眠异常", e);
        }
        Logger.info("tester", "--运行守护线程--查询 canStartDiag = " + DiagEnter.isCanStartDiag());
        if (!DiagEnter.isCanStartDiag()) {
            if (DiagEnter.getInstance().getUserCancel()) {
                Logger.info("tester", "--运行守护线程--用户取消了诊断，延时60秒 ");
                try {
                    // 延时60秒
                    Thread.sleep(60 * 1000);
                } catch (InterruptedException e) {
                    ErrorLogger.logError("休眠异常", e);
                }
            }
            if (DiagEnter.guardRunning) {
                DiagEnter.setCanStartDiag(true);
                Logger.info("tester", "--运行守护线程--设置 canStartDiag = " + DiagEnter.isCanStartDiag());
            }
        }
        Logger.info("tester", "--运行守护线程-----查询 canStartDiag = " + DiagEnter.isCanStartDiag());
    }
}
