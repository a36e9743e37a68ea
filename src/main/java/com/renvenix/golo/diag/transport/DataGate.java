package com.renvenix.golo.diag.transport;

/**
 * 提供信号阻塞 / 通知功能。
 */

public final class DataGate {
    /**
     * ready is never cleared here, so after the first signalData every awaitData returns at once.
     */
    Boolean ready = false;
    private boolean verbose = false; // 调试用

    /**
     * 等待收到通知.
     */
    public synchronized void awaitData() {
        // 如果数据未准备好，等待通知
        while (!ready) {
            if (verbose) System.out.println("等待数据");
            // The loop rechecks ready after each wake-up, since wait can return without a signal.
            try {
                wait();
            } catch (InterruptedException ex) {
                // an interrupted wait ends, so the thread can be cancelled
                Thread.currentThread().interrupt();
                return;
            }
        }
        if (verbose) System.out.println("继续数据");
        long lngStart = System.currentTimeMillis();
    }

    /**
     * 向等待的请求发送通知.
     */
    public synchronized void signalData() {
        ready = true; // 标记数据已准备好
        if (verbose) System.out.println("执行了");
        notifyAll();
    }

}
