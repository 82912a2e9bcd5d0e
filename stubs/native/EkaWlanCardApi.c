/*
 * Stand-in for the EkaWlanCardApi WLAN card driver library, which drives WLAN cards that these
 * machines lack. It simulates cards and the access points they hear from a plain text file whose
 * path is in the environment variable EKA_WLAN_CARDS (format: stubs/cards.txt), and implements
 * only the functions that the project's Java code calls. Its structures mirror the JNA ones in
 * client/jna/stucture byte for byte: packed where the Java sets ALIGN_NONE or alignment 1, long
 * for NativeLong, 4-byte ints for Java booleans.
 *
 * While a program runs, a thread watches the file: a changed card list calls the registered
 * detection function with EKA_API_DEVICE_ADDED or EKA_API_DEVICE_REMOVED, a "locked" line with
 * EKA_API_DLL_LOCK (card calls then fail with FAILED_TO_ACCESS) and its removal with
 * EKA_API_DLL_UNLOCK. Write the file by renaming a finished copy over it.
 */
#define _POSIX_C_SOURCE 200809L

#include <ctype.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>
#include <time.h>

#define OK 0
#define FAILED_TO_ACCESS 3
#define INVALID_PARAMETER 6
#define DLL_NOT_INITIALIZED 7
#define CARD_NOT_PRESENT 8

#define EKA_API_DLL_UNLOCK 1
#define EKA_API_DLL_LOCK 2
#define EKA_API_DEVICE_ADDED 3
#define EKA_API_DEVICE_REMOVED 4

#define MODE_A 0x01
#define MODE_B 0x04
#define MODE_G 0x08
#define MODE_N 0x10

#define MAX_CARDS 255
#define MAX_COMPORTS 255
#define MAX_T201 255
#define MAX_T301 128
#define MAX_SCAN_RESULTS 512
#define MAX_SSIDS 4
#define SSID_SIZE 32
#define MAX_CHANNELS_LENGTH 128
#define COUNTRY_SIZE 3
#define MAX_ACTIVE_SCAN_TIME_IN_CHANNEL 1000
#define MAX_MODE 7
#define IE_DATA_SIZE 512

/* ---- structures shared with Java ---- */

#pragma pack(push, 1)
typedef struct {
    unsigned char NumberOfHandles;
    long Handles[MAX_CARDS];
} CardHandles;

typedef struct {
    unsigned char SupportedBands;
    unsigned char SupportedScanTypes;
    int Flags[8]; /* SupportForActiveSurvey ... SupportNonNamedScanInScanCurrent, in Java's order */
} CardCapabilities;

typedef struct {
    unsigned char NumberOfComports;
    short Ports[MAX_COMPORTS];
} ComPorts;

typedef struct {
    int comPort;
    int baudRate;
    unsigned char enabled;
} T201Configuration;

typedef struct {
    char macAddress[32];
    unsigned char enabled;
} MacConfiguration;

typedef struct {
    short ChannelToListen;
    MacConfiguration T301ConfigurationArray[MAX_T301];
} T301Configurations;

typedef struct {
    unsigned char NumberOfSSIDs;
    unsigned char SSIDs[MAX_SSIDS * SSID_SIZE];
} ScanSSIDs;

typedef struct {
    unsigned char elementID, length, oui[3], ouiType;
    short version;
    long mCipher;
    short uCipherCount;
    long uCiphers[8];
    short authSelectorCount;
    long authSelectors[8];
    short caps;
} EkaWPAie;

typedef struct {
    char noiseImmunityLevel, spurImmunityLevel, firstepLevel;
    int ofdmWeakSigDetectionOff, cckWeakSigThresholdHigh, spurImmunityBias, phyErrStatsDisabled, bssSeenHere;
    char gainI;
    int iqCalValid;
    char iCoff, qCoff;
    short rawNoiseFloor, finalNoiseFloor;
    int aniInitialized;
    short mainSpur;
} EkaExtNoise;

typedef struct {
    unsigned char identification[4], realmac[6], controllerId, timingOffset[8], interfaceIndex[4];
} EkaMeruIe;

typedef struct {
    unsigned short hc_cap;
    unsigned char hc_maxampdu, hc_mpdudensity, hc_mcsset[16];
    unsigned short hc_extcap;
    long hc_txbf;
    unsigned char hc_antenna;
} EkaHtCap;

typedef struct {
    unsigned char hi_ctrlchannel, hi_extchoff, rest[14], hi_basicmcsset[16];
} EkaHtInfo;

typedef struct {
    long rssi, rssictl[3], rssiextn[3], abs_rssi, rate, flags;
} EkaExtRssi;

typedef struct {
    unsigned char BssId[6], MacAddress[6];
    char Ssid[SSID_SIZE];
    unsigned char ApChannel;
    short Rssi, Noise;
    unsigned char ScanChannel;
    int ChannelInHz;
    unsigned char SupportedRates[8], ExtSupportedRates[8];
    short CapabilityInfo;
    signed char TxPower;
    short BeaconInterval;
    int ProbeResponse;
    long PhyType, TimeStamp;
    char CountryCode[3];
    EkaWPAie Wpa;
    char VendorSpecificIdentifier[32];
    unsigned char VendorSpecificIdentifierLength;
    EkaExtNoise ExtendedNoise;
    int IsMeruAP;
    EkaMeruIe MeruIe;
    int IsNAP;
    EkaHtCap HtCap;
    EkaHtInfo HtInfo;
    EkaExtRssi ExtendedRssi;
    int ieDataLength;
    unsigned char ieData[IE_DATA_SIZE];
} EkaApiScanResult;
#pragma pack(pop)

typedef struct {
    long ChipType;
    char DeviceName[128], Hardware[128], VendorName[128];
    char FirmwareVersion[16], ChipSetInformation[16], DriverVersion[16];
    char DriverProvider[128], DriverDate[128], DriverFiles[128];
    unsigned char MacAddress[6];
    char Vendor[128];
} CardInformation;

typedef struct {
    long rxRssi, rxSwFcsErrors, rxHwFcsErrors, rxDecryptErrors, rxDuplicates, rxMultipleDuplicates,
        rxFifoOverruns, rxDataRate, rxMulticastFrames;
} RxStats;

typedef struct {
    long txFiltered, txRetries[16], txExcessiveRetries, txAckRssi, txHwAcksMissing, txRtsErrors,
        txRequests, txRequestsDenied, txFifoUnderruns, txDataRate;
} TxStats;

#if __SIZEOF_LONG__ == 8
/* sizes of the JNA structures on a 64-bit Linux; a mismatch fails the build */
typedef char scan_result_size_check[sizeof(EkaApiScanResult) == 1011 ? 1 : -1];
typedef char card_information_size_check[sizeof(CardInformation) == 960 ? 1 : -1];
#endif

typedef int (*DetectHardwareChangeCallBack)(int event, int handle);

/* ---- the simulated world ---- */

typedef struct {
    CardInformation info;
    CardCapabilities caps;
    /* settings, kept while the card stays in the file */
    int bands, wait_time, survey_mode;
    char channels[MAX_CHANNELS_LENGTH];
    char country[COUNTRY_SIZE];
    ScanSSIDs ssids;
    long last_error, packets_sent, packets_unacknowledged;
} Card;

typedef struct {
    Card cards[MAX_CARDS];
    int card_count;
    EkaApiScanResult aps[MAX_SCAN_RESULTS]; /* as the file gives them; a scan adds TimeStamp */
    int ap_count;
    short comports[MAX_COMPORTS];
    int comport_count;
    T201Configuration t201[MAX_T201];
    int t201_count;
    MacConfiguration t301[MAX_T301];
    int t301_count;
    int locked;
} World;

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static World *world;
static volatile DetectHardwareChangeCallBack detection_function;
static short t301_channel;

/* ---- reading the file ---- */

/* Centre frequency in MHz. */
static int channel_frequency(int channel) {
    if (channel == 14) {
        return 2484;
    }
    return channel < 14 ? 2407 + 5 * channel : 5000 + 5 * channel;
}

static char *trim(char *s) {
    char *end;
    while (isspace((unsigned char) *s)) {
        s++;
    }
    end = s + strlen(s);
    while (end > s && isspace((unsigned char) end[-1])) {
        *--end = '\0';
    }
    return s;
}

/* Value of key in "key=value; key=value" pairs, or NULL. */
static const char *value_of(char **keys, char **values, int count, const char *key) {
    int i;
    for (i = 0; i < count; i++) {
        if (strcmp(keys[i], key) == 0) {
            return values[i];
        }
    }
    return NULL;
}

static int parse_mac(const char *text, unsigned char mac[6]) {
    unsigned int b[6];
    int i, used = 0;
    if (sscanf(text, "%2x:%2x:%2x:%2x:%2x:%2x%n", &b[0], &b[1], &b[2], &b[3], &b[4], &b[5], &used) != 6
            || text[used] != '\0') {
        return 0;
    }
    for (i = 0; i < 6; i++) {
        mac[i] = (unsigned char) b[i];
    }
    return 1;
}

/* Copies at most max characters; the field ends in a zero byte only where it has room. */
static void copy_text(char *to, size_t max, const char *from) {
    if (from != NULL) {
        strncpy(to, from, max);
    }
}

/* Hex digits, two per byte; returns the bytes read. */
static int parse_hex(const char *text, unsigned char *to, int size) {
    int n = 0;
    unsigned int b;
    while (n < size && sscanf(text, "%2x", &b) == 1) {
        to[n++] = (unsigned char) b;
        text += 2;
    }
    return n;
}

/* Comma-separated numbers into longs; returns how many. */
static int parse_longs(const char *text, long *to, int size) {
    int n = 0;
    char *end;
    while (text != NULL && n < size) {
        to[n++] = strtol(text, &end, 0);
        text = strchr(end, ',');
        if (text != NULL) {
            text++;
        }
    }
    return n;
}

static int band_bits(const char *letters) {
    int bits = 0;
    for (; letters != NULL && *letters; letters++) {
        switch (tolower((unsigned char) *letters)) {
            case 'a': bits |= MODE_A; break;
            case 'b': bits |= MODE_B; break;
            case 'g': bits |= MODE_G; break;
            case 'n': bits |= MODE_N; break;
        }
    }
    return bits;
}

static const char *CAPABILITY_NAMES[8] = {
    "active_survey", "scan_times", "keep_association", "select_channels",
    "scan_type", "change_bands", "scan_current", "non_named_scan"
};

static void read_card(Card *card, char **k, char **v, int n) {
    const char *caps = value_of(k, v, n, "caps");
    const char *mac = value_of(k, v, n, "mac");
    const char *wait = value_of(k, v, n, "wait");
    const char *scan_types = value_of(k, v, n, "scan_types");
    const char *chip = value_of(k, v, n, "chip");
    int i;
    card->info.ChipType = chip ? atol(chip) : 0;
    copy_text(card->info.DeviceName, sizeof card->info.DeviceName - 1, value_of(k, v, n, "device"));
    copy_text(card->info.VendorName, sizeof card->info.VendorName - 1, value_of(k, v, n, "vendor_name"));
    copy_text(card->info.ChipSetInformation, sizeof card->info.ChipSetInformation - 1, value_of(k, v, n, "chipset"));
    copy_text(card->info.Vendor, sizeof card->info.Vendor - 1, value_of(k, v, n, "vendor"));
    if (mac != NULL) {
        parse_mac(mac, card->info.MacAddress);
    }
    card->caps.SupportedBands = (unsigned char) band_bits(value_of(k, v, n, "bands"));
    card->caps.SupportedScanTypes = (unsigned char) (scan_types ? atoi(scan_types) : 0);
    for (i = 0; i < 8; i++) {
        card->caps.Flags[i] = caps != NULL && strstr(caps, CAPABILITY_NAMES[i]) != NULL;
    }
    card->bands = card->caps.SupportedBands;
    card->wait_time = wait ? atoi(wait) : 100;
}

static void read_access_point(EkaApiScanResult *r, char **k, char **v, int n) {
    const char *text;
    long numbers[16];
    int i, count;
    if ((text = value_of(k, v, n, "bssid")) != NULL) {
        parse_mac(text, r->BssId);
        memcpy(r->MacAddress, r->BssId, 6);
    }
    copy_text(r->Ssid, sizeof r->Ssid, value_of(k, v, n, "ssid"));
    r->ApChannel = r->ScanChannel = (unsigned char) atoi((text = value_of(k, v, n, "channel")) ? text : "0");
    r->ChannelInHz = channel_frequency(r->ApChannel);
    r->Rssi = (short) atoi((text = value_of(k, v, n, "rssi")) ? text : "0");
    r->Noise = (short) atoi((text = value_of(k, v, n, "noise")) ? text : "0");
    r->TxPower = (signed char) atoi((text = value_of(k, v, n, "txpower")) ? text : "0");
    r->Wpa.version = (short) atoi((text = value_of(k, v, n, "wpa")) ? text : "0");
    r->BeaconInterval = 100;
    r->CapabilityInfo = (short) (r->Wpa.version != 0 ? 0x0011 : 0x0001); /* ESS, privacy */
    /* rates in Mb/s, 5.5 included; the card reports them in 500 kb/s units */
    for (i = 0, text = value_of(k, v, n, "rates"); text != NULL && i < 16; i++) {
        unsigned char rate = (unsigned char) (strtod(text, NULL) * 2 + 0.5);
        if (i < 8) {
            r->SupportedRates[i] = rate;
        } else {
            r->ExtSupportedRates[i - 8] = rate;
        }
        text = strchr(text, ',');
        text = text ? text + 1 : NULL;
    }
    if ((text = value_of(k, v, n, "vendor_id")) != NULL) {
        copy_text(r->VendorSpecificIdentifier, sizeof r->VendorSpecificIdentifier, text);
        r->VendorSpecificIdentifierLength = (unsigned char) strnlen(r->VendorSpecificIdentifier, 32);
    }
    if ((text = value_of(k, v, n, "meru_mac")) != NULL) {
        r->IsMeruAP = parse_mac(text, r->MeruIe.realmac);
    }
    if ((text = value_of(k, v, n, "ht_cap")) != NULL) {
        r->IsNAP = 1;
        r->HtCap.hc_cap = (unsigned short) strtol(text, NULL, 0);
    }
    if ((text = value_of(k, v, n, "ht_mcs")) != NULL) {
        parse_hex(text, r->HtCap.hc_mcsset, sizeof r->HtCap.hc_mcsset);
    }
    if ((text = value_of(k, v, n, "ht_ctrl")) != NULL) {
        r->IsNAP = 1;
        r->HtInfo.hi_ctrlchannel = (unsigned char) atoi(text);
    } else if (r->IsNAP) {
        r->HtInfo.hi_ctrlchannel = r->ApChannel;
    }
    if ((text = value_of(k, v, n, "ht_extoff")) != NULL) {
        r->HtInfo.hi_extchoff = (unsigned char) atoi(text);
    }
    r->ExtendedRssi.rssi = r->Rssi;
    count = parse_longs(value_of(k, v, n, "chain_ctl"), numbers, 3);
    memcpy(r->ExtendedRssi.rssictl, numbers, count * sizeof(long));
    count = parse_longs(value_of(k, v, n, "chain_ext"), numbers, 3);
    memcpy(r->ExtendedRssi.rssiextn, numbers, count * sizeof(long));
    if ((text = value_of(k, v, n, "ie")) != NULL) {
        r->ieDataLength = parse_hex(text, r->ieData, IE_DATA_SIZE);
    }
}

/* Reads the file into a new world; NULL when it can't be read. */
static World *read_world(void) {
    const char *path = getenv("EKA_WLAN_CARDS");
    FILE *file = path ? fopen(path, "r") : NULL;
    char line[4096];
    World *w;
    if (file == NULL) {
        return NULL;
    }
    w = calloc(1, sizeof *w);
    while (w != NULL && fgets(line, sizeof line, file) != NULL) {
        char *keys[32], *values[32], *rest, *pair, *save = NULL;
        char *kind = trim(line);
        int n = 0;
        if (*kind == '#' || *kind == '\0') {
            continue;
        }
        rest = kind + strcspn(kind, " \t");
        if (*rest) {
            *rest++ = '\0';
        }
        for (pair = strtok_r(rest, ";", &save); pair != NULL && n < 32; pair = strtok_r(NULL, ";", &save)) {
            char *eq = strchr(pair, '=');
            if (eq != NULL) {
                *eq = '\0';
                keys[n] = trim(pair);
                values[n++] = trim(eq + 1);
            }
        }
        if (strcmp(kind, "card") == 0 && w->card_count < MAX_CARDS) {
            read_card(&w->cards[w->card_count++], keys, values, n);
        } else if (strcmp(kind, "ap") == 0 && w->ap_count < MAX_SCAN_RESULTS) {
            read_access_point(&w->aps[w->ap_count++], keys, values, n);
        } else if (strcmp(kind, "comport") == 0 && w->comport_count < MAX_COMPORTS) {
            w->comports[w->comport_count++] = (short) atoi(value_of(keys, values, n, "port") ? value_of(keys, values, n, "port") : "0");
        } else if (strcmp(kind, "t201") == 0 && w->t201_count < MAX_T201) {
            T201Configuration *c = &w->t201[w->t201_count++];
            const char *v;
            c->comPort = (v = value_of(keys, values, n, "port")) ? atoi(v) : 0;
            c->baudRate = (v = value_of(keys, values, n, "baud")) ? atoi(v) : 0;
            c->enabled = (unsigned char) ((v = value_of(keys, values, n, "enabled")) ? atoi(v) : 0);
        } else if (strcmp(kind, "t301") == 0 && w->t301_count < MAX_T301) {
            MacConfiguration *c = &w->t301[w->t301_count++];
            const char *v;
            copy_text(c->macAddress, sizeof c->macAddress - 1, value_of(keys, values, n, "mac"));
            c->enabled = (unsigned char) ((v = value_of(keys, values, n, "enabled")) ? atoi(v) : 0);
        } else if (strcmp(kind, "locked") == 0) {
            w->locked = 1;
        }
    }
    fclose(file);
    return w;
}

static Card *card_with_mac(World *w, const unsigned char mac[6]) {
    int i;
    for (i = 0; i < w->card_count; i++) {
        if (memcmp(w->cards[i].info.MacAddress, mac, 6) == 0) {
            return &w->cards[i];
        }
    }
    return NULL;
}

/* Swaps in the new world, keeping the settings of cards still present, and says what changed. */
static void replace_world(World *next, int *added, int *removed, int *lock_change) {
    int i;
    World *previous;
    pthread_mutex_lock(&lock);
    previous = world;
    *added = *removed = 0;
    for (i = 0; i < next->card_count; i++) {
        Card *old = card_with_mac(previous, next->cards[i].info.MacAddress);
        if (old != NULL) {
            Card fresh = next->cards[i];
            next->cards[i] = *old;
            next->cards[i].info = fresh.info;
            next->cards[i].caps = fresh.caps;
        } else {
            *added = 1;
        }
    }
    for (i = 0; i < previous->card_count; i++) {
        *removed |= card_with_mac(next, previous->cards[i].info.MacAddress) == NULL;
    }
    *lock_change = next->locked == previous->locked ? 0 : next->locked ? EKA_API_DLL_LOCK : EKA_API_DLL_UNLOCK;
    world = next;
    pthread_mutex_unlock(&lock);
    free(previous);
}

static void notify(int event) {
    DetectHardwareChangeCallBack callback = detection_function;
    if (callback != NULL) {
        callback(event, 0);
    }
}

static void sleep_ms(long ms) {
    struct timespec t;
    t.tv_sec = ms / 1000;
    t.tv_nsec = (ms % 1000) * 1000000L;
    nanosleep(&t, NULL);
}

static long now_ms(void) {
    struct timespec t;
    clock_gettime(CLOCK_MONOTONIC, &t);
    return t.tv_sec * 1000L + t.tv_nsec / 1000000L;
}

static void *watch_file(void *unused) {
    struct stat seen, now;
    (void) unused;
    memset(&seen, 0, sizeof seen);
    stat(getenv("EKA_WLAN_CARDS"), &seen);
    for (;;) {
        sleep_ms(200);
        if (stat(getenv("EKA_WLAN_CARDS"), &now) == 0 && (now.st_ino != seen.st_ino || now.st_size != seen.st_size
                || now.st_mtim.tv_sec != seen.st_mtim.tv_sec || now.st_mtim.tv_nsec != seen.st_mtim.tv_nsec)) {
            World *next = read_world();
            int added, removed, lock_change;
            seen = now;
            if (next == NULL) {
                continue;
            }
            replace_world(next, &added, &removed, &lock_change);
            if (lock_change == EKA_API_DLL_LOCK) {
                notify(lock_change);
            }
            if (removed) {
                notify(EKA_API_DEVICE_REMOVED);
            }
            if (added) {
                notify(EKA_API_DEVICE_ADDED);
            }
            if (lock_change == EKA_API_DLL_UNLOCK) {
                notify(lock_change);
            }
        }
    }
    return NULL;
}

/* ---- the API ---- */

/*
 * Takes the lock and finds the card; on failure records the status as the card's last error,
 * unlocks and returns it.
 */
static short enter(long handle, Card **card) {
    pthread_mutex_lock(&lock);
    if (world == NULL) {
        pthread_mutex_unlock(&lock);
        return DLL_NOT_INITIALIZED;
    }
    if (handle < 0 || handle >= world->card_count) {
        pthread_mutex_unlock(&lock);
        return CARD_NOT_PRESENT;
    }
    *card = &world->cards[handle];
    if (world->locked) {
        (*card)->last_error = FAILED_TO_ACCESS;
        pthread_mutex_unlock(&lock);
        return FAILED_TO_ACCESS;
    }
    return OK;
}

static short leave(Card *card, short status) {
    if (status != OK) {
        card->last_error = status;
    }
    pthread_mutex_unlock(&lock);
    return status;
}

short EkaApiInitialize(void) {
    static pthread_t watcher;
    World *w = read_world();
    if (w == NULL) {
        return FAILED_TO_ACCESS;
    }
    pthread_mutex_lock(&lock);
    if (world == NULL) {
        world = w;
        w = NULL;
        pthread_create(&watcher, NULL, watch_file, NULL);
    }
    pthread_mutex_unlock(&lock);
    free(w);
    return OK;
}

short EkaApiSetDetectionFunction(DetectHardwareChangeCallBack callback) {
    detection_function = callback;
    return OK;
}

short EkaApiGetCardHandles(CardHandles *handles) {
    short status = OK;
    int i;
    pthread_mutex_lock(&lock);
    if (world == NULL) {
        status = DLL_NOT_INITIALIZED;
    } else if (world->locked) {
        status = FAILED_TO_ACCESS;
    } else {
        handles->NumberOfHandles = (unsigned char) world->card_count;
        for (i = 0; i < world->card_count; i++) {
            handles->Handles[i] = i;
        }
    }
    pthread_mutex_unlock(&lock);
    return status;
}

short EkaApiGetCardInformation(long handle, CardInformation *information) {
    Card *card;
    short status = enter(handle, &card);
    if (status != OK) {
        return status;
    }
    *information = card->info;
    return leave(card, OK);
}

short EkaApiGetCardCapabilities(long handle, CardCapabilities *capabilities) {
    Card *card;
    short status = enter(handle, &card);
    if (status != OK) {
        return status;
    }
    *capabilities = card->caps;
    return leave(card, OK);
}

short EkaApiGetAvailableComPorts(ComPorts *ports) {
    short status = DLL_NOT_INITIALIZED;
    pthread_mutex_lock(&lock);
    if (world != NULL) {
        ports->NumberOfComports = (unsigned char) world->comport_count;
        memcpy(ports->Ports, world->comports, world->comport_count * sizeof(short));
        status = OK;
    }
    pthread_mutex_unlock(&lock);
    return status;
}

short EkaApiGetT201Configurations(T201Configuration *configurations, int *count) {
    short status = DLL_NOT_INITIALIZED;
    pthread_mutex_lock(&lock);
    if (world != NULL) {
        memcpy(configurations, world->t201, world->t201_count * sizeof(T201Configuration));
        *count = world->t201_count;
        status = OK;
    }
    pthread_mutex_unlock(&lock);
    return status;
}

short EkaApiGetT301Configurations(T301Configurations *configurations, int *count) {
    short status = DLL_NOT_INITIALIZED;
    pthread_mutex_lock(&lock);
    if (world != NULL) {
        configurations->ChannelToListen = t301_channel;
        memcpy(configurations->T301ConfigurationArray, world->t301, world->t301_count * sizeof(MacConfiguration));
        *count = world->t301_count;
        status = OK;
    }
    pthread_mutex_unlock(&lock);
    return status;
}

short EkaApiSetBandsToScan(long handle, int bands) {
    Card *card;
    short status = enter(handle, &card);
    if (status != OK) {
        return status;
    }
    if (bands & ~(MODE_A | MODE_B | MODE_G | MODE_N)) {
        return leave(card, INVALID_PARAMETER);
    }
    card->bands = bands != 0 ? bands : card->caps.SupportedBands; /* 0: the card's default */
    return leave(card, OK);
}

short EkaApiGetBandsToScan(long handle, int *bands) {
    Card *card;
    short status = enter(handle, &card);
    if (status != OK) {
        return status;
    }
    *bands = card->bands;
    return leave(card, OK);
}

short EkaApiSetSurveyMode(long handle, int mode) {
    Card *card;
    short status = enter(handle, &card);
    if (status != OK) {
        return status;
    }
    if (mode < 0 || mode > MAX_MODE) {
        return leave(card, INVALID_PARAMETER);
    }
    card->survey_mode = mode;
    return leave(card, OK);
}

short EkaApiGetSurveyMode(long handle, int *mode) {
    Card *card;
    short status = enter(handle, &card);
    if (status != OK) {
        return status;
    }
    *mode = card->survey_mode;
    return leave(card, OK);
}

/* Comma-separated channel numbers, or empty for every channel of the bands. */
static int is_channel_list(const char *list) {
    const char *p = list;
    if (strlen(list) >= MAX_CHANNELS_LENGTH) {
        return 0;
    }
    while (*p) {
        int digits = 0;
        while (isdigit((unsigned char) *p)) {
            p++;
            digits++;
        }
        if (digits == 0 || digits > 3 || (*p != ',' && *p != '\0') || (*p == ',' && p[1] == '\0')) {
            return 0;
        }
        if (*p == ',') {
            p++;
        }
    }
    return 1;
}

short EkaApiSetChannelsToScan(long handle, const char *channels) {
    Card *card;
    short status = enter(handle, &card);
    if (status != OK) {
        return status;
    }
    if (channels == NULL || !is_channel_list(channels)) {
        return leave(card, INVALID_PARAMETER);
    }
    strcpy(card->channels, channels);
    return leave(card, OK);
}

short EkaApiGetChannelsToScan(long handle, char *channels) {
    Card *card;
    short status = enter(handle, &card);
    if (status != OK) {
        return status;
    }
    strcpy(channels, card->channels);
    return leave(card, OK);
}

short EkaApiSetChannelWaitTime(long handle, int time) {
    Card *card;
    short status = enter(handle, &card);
    if (status != OK) {
        return status;
    }
    if (time <= 0 || time > MAX_ACTIVE_SCAN_TIME_IN_CHANNEL) {
        return leave(card, INVALID_PARAMETER);
    }
    card->wait_time = time;
    return leave(card, OK);
}

short EkaApiGetChannelWaitTime(long handle, int *time) {
    Card *card;
    short status = enter(handle, &card);
    if (status != OK) {
        return status;
    }
    *time = card->wait_time;
    return leave(card, OK);
}

short EkaApiSetCountry(long handle, const char *country) {
    Card *card;
    short status = enter(handle, &card);
    if (status != OK) {
        return status;
    }
    if (country == NULL || strlen(country) > COUNTRY_SIZE) {
        return leave(card, INVALID_PARAMETER);
    }
    memset(card->country, 0, COUNTRY_SIZE);
    memcpy(card->country, country, strlen(country));
    return leave(card, OK);
}

short EkaApiGetCountry(long handle, char *country) {
    Card *card;
    short status = enter(handle, &card);
    if (status != OK) {
        return status;
    }
    memcpy(country, card->country, COUNTRY_SIZE);
    return leave(card, OK);
}

short EkaApiSetScanSSIDs(long handle, const ScanSSIDs *ssids) {
    Card *card;
    short status = enter(handle, &card);
    if (status != OK) {
        return status;
    }
    if (ssids->NumberOfSSIDs > MAX_SSIDS) {
        return leave(card, INVALID_PARAMETER);
    }
    card->ssids = *ssids;
    return leave(card, OK);
}

short EkaApiSetOperationChannel(long handle, short channel) {
    Card *card;
    short status = enter(handle, &card);
    if (status != OK) {
        return status;
    }
    if (channel <= 0) {
        return leave(card, INVALID_PARAMETER);
    }
    t301_channel = channel;
    return leave(card, OK);
}

static int in_bands(int channel, int bands) {
    return (bands & (channel <= 14 ? MODE_B | MODE_G | MODE_N : MODE_A | MODE_N)) != 0;
}

static const int ALL_CHANNELS[] = {
    1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14,
    34, 36, 38, 40, 42, 44, 46, 48, 52, 56, 60, 64, 100, 104, 108, 112, 116, 120, 124, 128,
    132, 136, 140, 149, 153, 157, 161, 165
};

/*
 * Visits each channel of the card's list (or of its bands), waiting the channel wait time on
 * each, and reports the access points heard there.
 */
short EkaApiStartScan(long handle, EkaApiScanResult *results, int *count) {
    Card *card;
    EkaApiScanResult *aps;
    long channels[MAX_CHANNELS_LENGTH], start;
    int channel_count, ap_count, bands, wait, i, j, found = 0;
    short status = enter(handle, &card);
    if (status != OK) {
        return status;
    }
    bands = card->bands;
    wait = card->wait_time;
    if (card->channels[0] != '\0') {
        channel_count = parse_longs(card->channels, channels, MAX_CHANNELS_LENGTH);
    } else {
        channel_count = sizeof ALL_CHANNELS / sizeof ALL_CHANNELS[0];
        for (i = 0; i < channel_count; i++) {
            channels[i] = ALL_CHANNELS[i];
        }
    }
    ap_count = world->ap_count;
    aps = malloc(ap_count * sizeof *aps + 1);
    if (aps == NULL) {
        return leave(card, 4 /* FAILED_TO_ALLOCATE */);
    }
    memcpy(aps, world->aps, ap_count * sizeof *aps);
    leave(card, OK);

    start = now_ms();
    for (i = 0; i < channel_count; i++) {
        if (!in_bands((int) channels[i], bands)) {
            continue;
        }
        sleep_ms(wait);
        for (j = 0; j < ap_count && found < MAX_SCAN_RESULTS; j++) {
            if (aps[j].ApChannel == channels[i]) {
                results[found] = aps[j];
                results[found++].TimeStamp = now_ms() - start;
            }
        }
    }
    free(aps);
    *count = found;
    return OK;
}

/*
 * Counts the packet as sent; an access point of the file acknowledges it with its own RSSI and
 * highest rate (in Mb/s), an unknown one leaves it unacknowledged.
 */
short EkaApiSendActiveSurveyPacket(long handle, const char *bssid, int size, TxStats *tx, RxStats *rx) {
    Card *card;
    unsigned char mac[6];
    int i;
    short status = enter(handle, &card);
    (void) size;
    if (status != OK) {
        return status;
    }
    if (bssid == NULL || !parse_mac(bssid, mac)) {
        return leave(card, INVALID_PARAMETER);
    }
    memset(tx, 0, sizeof *tx);
    memset(rx, 0, sizeof *rx);
    tx->txRequests = ++card->packets_sent;
    for (i = 0; i < world->ap_count; i++) {
        EkaApiScanResult *ap = &world->aps[i];
        if (memcmp(ap->BssId, mac, 6) == 0) {
            int j, highest = 0;
            for (j = 0; j < 8; j++) {
                highest = ap->SupportedRates[j] > highest ? ap->SupportedRates[j] : highest;
                highest = ap->ExtSupportedRates[j] > highest ? ap->ExtSupportedRates[j] : highest;
            }
            tx->txRetries[0] = card->packets_sent - card->packets_unacknowledged;
            tx->txAckRssi = rx->rxRssi = ap->Rssi;
            tx->txDataRate = rx->rxDataRate = highest / 2;
            tx->txHwAcksMissing = card->packets_unacknowledged;
            return leave(card, OK);
        }
    }
    tx->txHwAcksMissing = ++card->packets_unacknowledged;
    return leave(card, OK);
}

long EkaApiGetLastError(long handle) {
    long error = CARD_NOT_PRESENT;
    pthread_mutex_lock(&lock);
    if (world != NULL && handle >= 0 && handle < world->card_count) {
        error = world->cards[handle].last_error;
    }
    pthread_mutex_unlock(&lock);
    return error;
}
