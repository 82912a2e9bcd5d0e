/*
 * Stand-in for EkaGps, the GpsGate SDK library that JNAGpsGateGpsDevice calls, with only the
 * functions it calls. Initialize, open, close and uninitialize succeed (1); the callback is kept.
 * EkaGPSRegister is the GpsGate licence registration, which can't be had here: it always
 * refuses, so no data ever reaches the callback.
 */
#include <wchar.h>

#define NO_ERROR 1
#define REGISTER_REFUSED 0

typedef int (*GPSData)(const wchar_t *data);

static GPSData callback;

short EkaApiSetCallbackFunction(GPSData gpsData) {
    callback = gpsData;
    return NO_ERROR;
}

short EkaGPSInitialize(void) {
    return NO_ERROR;
}

short EkaGPSUnInitialize(void) {
    return NO_ERROR;
}

short EkaGPSOpen(void) {
    return NO_ERROR;
}

short EkaGPSClose(void) {
    return NO_ERROR;
}

short EkaGPSRegister(const wchar_t *email, const wchar_t *password) {
    (void) email;
    (void) password;
    return REGISTER_REFUSED;
}
