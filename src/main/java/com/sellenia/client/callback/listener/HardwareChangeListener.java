package com.sellenia.client.callback.listener;

/**
 * Notified of a hardware change; reason is one of EkaWlanCardApi's device or DLL lock events.
 */
public interface HardwareChangeListener {

    void hardwareChanged(int reason);
}
