/*
 * Feeds hardware change events from EkaWlanCardApi into a DefaultHardwareChangeReason and reads
 * its two flags. A lock blocks access, while an unlock, an added device or a removed device raises
 * a check flag that its getter lowers once read.
 */
package com.sellenia.client.callback.listener;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sellenia.client.jna.EkaWlanCardApi;

import org.junit.Test;

public class DefaultHardwareChangeReasonTest {

    private final DefaultHardwareChangeReason reason = new DefaultHardwareChangeReason();

    @Test
    public void lockDeniesAccessUntilUnlockAsksForACheck() {
        reason.hardwareChanged(EkaWlanCardApi.EKA_API_DLL_LOCK);
        assertTrue(reason.isDonotaccess());
        assertFalse(reason.isCheckdeviceagain());

        reason.hardwareChanged(EkaWlanCardApi.EKA_API_DLL_UNLOCK);
        assertFalse(reason.isDonotaccess());
        assertTrue(reason.isCheckdeviceagain());
        assertFalse("read once, then lowered", reason.isCheckdeviceagain());
    }

    @Test
    public void addedOrRemovedDeviceAsksForACheckOnce() {
        // One instance sees both events, so the second pass shows the flag is raised again after a
        // read lowered it.
        for (int event : new int[] { EkaWlanCardApi.EKA_API_DEVICE_ADDED, EkaWlanCardApi.EKA_API_DEVICE_REMOVED }) {
            reason.hardwareChanged(event);
            assertFalse(reason.isDonotaccess());
            assertTrue(reason.isCheckdeviceagain());
            assertFalse(reason.isCheckdeviceagain());
        }
    }
}
