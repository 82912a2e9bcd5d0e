/*
 * Receives GPS data through the native EkaGps library. The constructor builds one callback object
 * that forwards each string the library passes to every registered receiver. start registers that
 * callback, then initializes the library, registers the email and license key and opens the
 * device, stopping at the first call that does not return 1. stop closes and uninitializes the
 * library. One lock guards the running flag so start and stop cannot interleave. The receiver list
 * has its own monitor because callbacks may arrive while receivers are being added.
 */
package com.sellenia.client.gps;

import com.sun.jna.Callback;
import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.WString;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/** Uses JNA to work with GpsGate SDK calls */
public class JNAGpsGateGpsDevice implements GpsDevice {

    public static interface GpsGate extends Library {
        static interface GPSData extends Callback {
            int callback(WString data);
        }

        /**
         * The native library is loaded on first access to INSTANCE, which is the first start call.
         */
        GpsGate INSTANCE = (GpsGate) Native.loadLibrary("EkaGps", GpsGate.class);

        short EkaGPSInitialize();

        short EkaGPSUnInitialize();

        short EkaGPSOpen();

        short EkaGPSClose();

        short EkaApiSetCallbackFunction(GPSData gpsData);

        short EkaGPSRegister(WString email, WString password);
    }

    /**
     * Native calls return 1 on success; any other value counts as a failure.
     */
    private static final int NO_ERROR = 1;
    private static final Logger LOGGER = Logger.getLogger(JNAGpsGateGpsDevice.class);
    private final List<GpsReceiver> receivers = new ArrayList<GpsReceiver>();
    /**
     * Kept in a field for the object's whole life so that JNA's callback stays strongly referenced
     * while native code may still call it.
     */
    private final GpsGate.GPSData gpsDataCallback;
    private final Object lock = new Object();
    private boolean running;

    public JNAGpsGateGpsDevice() {
        gpsDataCallback = new GpsGate.GPSData() {
            @Override
            public int callback(WString data) {
                synchronized (receivers) {
                    for (GpsReceiver each : receivers) {
                        each.dataReceived(data.toString());
                    }
                }
                return 0;
            }
        };
    }

    @Override
    public void addReceiver(GpsReceiver receiver) {
        synchronized (receivers) {
            receivers.add(receiver);
        }
    }

    @Override
    public GpsStatus start(String email, String licenseKey) {
        synchronized (lock) {
            if (running) {
                return GpsStatus.OK;
            }
            GpsGate gpsGate = GpsGate.INSTANCE;
            // The callback is registered before initialize. A failure at any later step returns
            // without setting running, so the next start repeats every step.
            gpsGate.EkaApiSetCallbackFunction(gpsDataCallback);
            if (gpsGate.EkaGPSInitialize() != NO_ERROR) {
                LOGGER.warn("initialize failed");
                return GpsStatus.NOT_INSTALLED;
            }
            if (gpsGate.EkaGPSRegister(new WString(email), new WString(licenseKey)) != NO_ERROR) {
                LOGGER.warn("register failed");
                return GpsStatus.REGISTER_FAILED;
            }
            if (gpsGate.EkaGPSOpen() != NO_ERROR) {
                LOGGER.warn("open failed");
                return GpsStatus.OPEN_FAILED;
            }
            running = true;
            return GpsStatus.OK;
        }
    }

    @Override
    public void stop() {
        synchronized (lock) {
            if (!running) {
                return;
            }
            GpsGate gpsGate = GpsGate.INSTANCE;
            if (gpsGate.EkaGPSClose() != NO_ERROR) {
                LOGGER.warn("close failed");
            }
            if (gpsGate.EkaGPSUnInitialize() != NO_ERROR) {
                LOGGER.warn("uninitialize failed");
            }
            // running is cleared even when close or uninitialize report failure, since those
            // failures are only logged.
            running = false;
        }
    }

    @Override
    public void shutdown() {
    }
}
