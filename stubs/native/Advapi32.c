/*
 * Stand-in for the Windows service control part of Advapi32 on Linux, with only the functions
 * that the project's code calls. The services are the lines of the file named by the environment
 * variable WINDOWS_SERVICES (sample: stubs/services.txt); which of them are started is kept in a
 * file beside it, with ".started" added to its name, so it lasts between runs. Errors are set
 * through the Kernel32 stand-in's SetLastError.
 */
#define _POSIX_C_SOURCE 200809L

#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <wchar.h>

#define ERROR_INVALID_HANDLE 6
#define ERROR_CALL_NOT_IMPLEMENTED 120
#define ERROR_SERVICE_ALREADY_RUNNING 1056
#define ERROR_SERVICE_DOES_NOT_EXIST 1060

void SetLastError(int error);

typedef struct {
    char name[256];
} ServiceHandle;

static int manager;

/* The name in UTF-8, cut to fit size. */
static void to_utf8(const wchar_t *text, char *out, size_t size) {
    size_t n = 0;
    for (; *text && n + 4 < size; text++) {
        unsigned long c = (unsigned long) *text;
        if (c < 0x80) {
            out[n++] = (char) c;
        } else if (c < 0x800) {
            out[n++] = (char) (0xC0 | c >> 6);
            out[n++] = (char) (0x80 | (c & 0x3F));
        } else if (c < 0x10000) {
            out[n++] = (char) (0xE0 | c >> 12);
            out[n++] = (char) (0x80 | ((c >> 6) & 0x3F));
            out[n++] = (char) (0x80 | (c & 0x3F));
        } else {
            out[n++] = (char) (0xF0 | c >> 18);
            out[n++] = (char) (0x80 | ((c >> 12) & 0x3F));
            out[n++] = (char) (0x80 | ((c >> 6) & 0x3F));
            out[n++] = (char) (0x80 | (c & 0x3F));
        }
    }
    out[n] = '\0';
}

/* Whether the file holds a line that is exactly name. */
static int listed(const char *path, const char *name) {
    FILE *file = fopen(path, "r");
    char line[256];
    int found = 0;
    while (file != NULL && !found && fgets(line, sizeof line, file) != NULL) {
        line[strcspn(line, "\r\n")] = '\0';
        found = strcmp(line, name) == 0;
    }
    if (file != NULL) {
        fclose(file);
    }
    return found;
}

static void started_file(char *path, size_t size) {
    snprintf(path, size, "%s.started", getenv("WINDOWS_SERVICES"));
}

void *OpenSCManagerW(const wchar_t *machine, const wchar_t *database, long access) {
    (void) machine;
    (void) database;
    (void) access;
    return &manager;
}

void *OpenServiceW(void *scm, const wchar_t *name, long access) {
    ServiceHandle *service;
    const char *services = getenv("WINDOWS_SERVICES");
    char utf8[256];
    (void) access;
    if (scm != &manager || name == NULL) {
        SetLastError(ERROR_INVALID_HANDLE);
        return NULL;
    }
    to_utf8(name, utf8, sizeof utf8);
    if (services == NULL || !listed(services, utf8) || (service = malloc(sizeof *service)) == NULL) {
        SetLastError(ERROR_SERVICE_DOES_NOT_EXIST);
        return NULL;
    }
    strcpy(service->name, utf8);
    return service;
}

int StartServiceW(void *service, int argc, const wchar_t **argv) {
    char path[4096];
    FILE *file;
    const char *name;
    (void) argc;
    (void) argv;
    if (service == NULL) {
        SetLastError(ERROR_INVALID_HANDLE);
        return 0;
    }
    name = ((ServiceHandle *) service)->name;
    started_file(path, sizeof path);
    if (listed(path, name)) {
        SetLastError(ERROR_SERVICE_ALREADY_RUNNING);
        return 0;
    }
    file = fopen(path, "a");
    if (file == NULL) {
        SetLastError(ERROR_INVALID_HANDLE);
        return 0;
    }
    fprintf(file, "%s\n", name);
    fclose(file);
    return 1;
}

/* Frees a service handle; the service manager handle is static and stays. */
int CloseServiceHandle(void *handle) {
    if (handle == NULL) {
        SetLastError(ERROR_INVALID_HANDLE);
        return 0;
    }
    if (handle != &manager) {
        free(handle);
    }
    return 1;
}

/*
 * Nothing calls this; it is here because Native.register binds every native method of the Java
 * class Advapi32 when the class loads. It refuses.
 */
int ControlService(void *service, int control, void *status) {
    (void) service;
    (void) control;
    (void) status;
    SetLastError(ERROR_CALL_NOT_IMPLEMENTED);
    return 0;
}
