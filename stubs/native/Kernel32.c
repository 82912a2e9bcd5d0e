/*
 * Stand-in for the Windows system library Kernel32 on Linux, with only the functions that the
 * project's code calls: the calling thread's last error (which the PsApi and Advapi32 stand-ins
 * set through SetLastError; it goes to errno as well, which is where JNA's Native.getLastError
 * reads it on Linux), process handles over /proc, and the running program's path in Windows form.
 */
#define _POSIX_C_SOURCE 200809L

#include <errno.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>
#include <unistd.h>

#define ERROR_INVALID_HANDLE 6
#define ERROR_INVALID_PARAMETER 87

typedef struct {
    int pid;
} ProcessHandle;

static __thread int last_error;

void SetLastError(int error) {
    last_error = error;
    errno = error;
}

int GetLastError(void) {
    return last_error;
}

/* A handle for a running process, NULL when there is none. */
void *OpenProcess(int access, int inherit, int pid) {
    char path[32];
    struct stat info;
    ProcessHandle *process;
    (void) access;
    (void) inherit;
    snprintf(path, sizeof path, "/proc/%d", pid);
    if (pid <= 0 || stat(path, &info) != 0 || (process = malloc(sizeof *process)) == NULL) {
        SetLastError(ERROR_INVALID_PARAMETER);
        return NULL;
    }
    process->pid = pid;
    return process;
}

int GetProcessId(void *process) {
    if (process == NULL) {
        SetLastError(ERROR_INVALID_HANDLE);
        return 0;
    }
    return ((ProcessHandle *) process)->pid;
}

int CloseHandle(void *handle) {
    if (handle == NULL) {
        SetLastError(ERROR_INVALID_HANDLE);
        return 0;
    }
    free(handle);
    return 1;
}

/* The running program's path with backslash separators, cut to fit size; its length. */
int GetModuleFileNameA(void *module, char *buffer, int size) {
    char path[4096];
    ssize_t length;
    int i;
    if (module != NULL) {
        SetLastError(ERROR_INVALID_HANDLE);
        return 0;
    }
    length = readlink("/proc/self/exe", path, sizeof path - 1);
    if (length < 0 || size <= 0) {
        SetLastError(ERROR_INVALID_PARAMETER);
        return 0;
    }
    if (length >= size) {
        length = size - 1;
    }
    for (i = 0; i < length; i++) {
        buffer[i] = path[i] == '/' ? '\\' : path[i];
    }
    buffer[length] = '\0';
    return (int) length;
}
