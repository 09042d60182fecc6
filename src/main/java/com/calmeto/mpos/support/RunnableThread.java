/*
 * Thread subclass that runs the given Runnable through Thread's own constructor.
 */
package com.calmeto.mpos.support;

/**
 * 线程
 */
final class RunnableThread extends Thread {

    RunnableThread(Runnable runnable) {
        super(runnable);
    }
}
