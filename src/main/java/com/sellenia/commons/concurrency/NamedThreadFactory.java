/*
 * Builds a plain Thread for each task, every one named with the single name given at construction
 * and no number added.
 */
package com.sellenia.commons.concurrency;

import java.util.concurrent.ThreadFactory;

/**
 * Creates threads that carry the given name.
 */
public class NamedThreadFactory implements ThreadFactory {

    private final String name;

    public NamedThreadFactory(String name) {
        this.name = name;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        return new Thread(runnable, name);
    }
}
