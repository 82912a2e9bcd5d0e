package com.sellenia.client.callback.listener;

import com.sellenia.client.jna.EkaWlanCardApi;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Turns hardware change reasons into two flags: "do not access" while the library is locked, and
 * "check device again" after an unlock or a device added or removed. The callback comes on a
 * native thread, so both flags are safe to read from any thread.
 */
public class DefaultHardwareChangeReason implements HardwareChangeListener {

    private volatile boolean donotaccess;
    private final AtomicBoolean checkdeviceagain = new AtomicBoolean();

    @Override
    public void hardwareChanged(int reason) {
        switch (reason) {
            case EkaWlanCardApi.EKA_API_DLL_LOCK:
                donotaccess = true;
                break;
            case EkaWlanCardApi.EKA_API_DLL_UNLOCK:
                donotaccess = false;
                checkdeviceagain.set(true);
                break;
            case EkaWlanCardApi.EKA_API_DEVICE_ADDED:
            case EkaWlanCardApi.EKA_API_DEVICE_REMOVED:
                checkdeviceagain.set(true);
                break;
            default:
                break;
        }
    }

    public boolean isDonotaccess() {
        return donotaccess;
    }

    /**
     * Returns the flag and lowers it, so each change is seen once.
     */
    public boolean isCheckdeviceagain() {
        return checkdeviceagain.getAndSet(false);
    }
}
