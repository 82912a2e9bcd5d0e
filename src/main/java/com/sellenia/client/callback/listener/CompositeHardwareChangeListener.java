package com.sellenia.client.callback.listener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands each reason to every listener added. Changes arrive on a native thread while listeners
 * may still be added, so the list is copy-on-write.
 */
public class CompositeHardwareChangeListener implements HardwareChangeListener {

    private final List<HardwareChangeListener> listeners = new CopyOnWriteArrayList<HardwareChangeListener>();

    public void addListener(HardwareChangeListener listener) {
        listeners.add(listener);
    }

    @Override
    public void hardwareChanged(int reason) {
        for (HardwareChangeListener each : listeners) {
            each.hardwareChanged(reason);
        }
    }
}
