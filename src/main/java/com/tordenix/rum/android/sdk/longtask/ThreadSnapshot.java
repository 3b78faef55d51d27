/*
 * Captures one thread or a group of threads as ThreadBean values, paired with a timestamp from the
 * caller and an optional label that can be set later.
 */
package com.tordenix.rum.android.sdk.longtask;

import com.tordenix.rum.android.sdk.util.ThreadUtils;
import com.tordenix.rum.core.model.thread.ThreadBean;

public class ThreadSnapshot {

    public final ThreadBean[] threadBeans;

    /**
     * Boxed, but each constructor assigns it from a primitive, so getTimestamp never unboxes null.
     */
    public final Long timestamp;

    public String label;

    public ThreadSnapshot(Thread thread, long stamp) {
        this.threadBeans = ThreadUtils.toThreadBeans(thread);
        this.timestamp = stamp;
    }

    public ThreadSnapshot(Thread[] threads, long stamp) {
        this.threadBeans = convertThreads(threads);
        this.timestamp = stamp;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public ThreadBean[] getThreadBeans() {
        return this.threadBeans;
    }

    public long getTimestamp() {
        return this.timestamp;
    }


    /**
     * Final, so a subclass cannot override it while the constructor calls it; it yields one bean
     * per thread in array order.
     */
    public final ThreadBean[] convertThreads(Thread[] threads) {
        ThreadBean[] threadBeans = new ThreadBean[threads.length];
        for (int i = 0; i < threads.length; i++) {
            threadBeans[i] = new ThreadBean(threads[i]);
        }
        return threadBeans;
    }


}
