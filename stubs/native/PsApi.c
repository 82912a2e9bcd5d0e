/*
 * Stand-in for the Windows process status library PsApi on Linux, with only the functions that
 * the project's code calls: the ids of this machine's running processes and the base name of a
 * process's executable, both read from /proc. Process handles come from the Kernel32 stand-in.
 */
#define _POSIX_C_SOURCE 200809L

#include <ctype.h>
#include <dirent.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define ERROR_ACCESS_DENIED 5

int GetProcessId(void *process);
void SetLastError(int error);

/* Fills pids with as many ids as cb bytes hold; needed gets the bytes filled. */
int EnumProcesses(int *pids, int cb, int *needed) {
    DIR *proc = opendir("/proc");
    struct dirent *entry;
    int count = 0;
    if (proc == NULL) {
        SetLastError(ERROR_ACCESS_DENIED);
        return 0;
    }
    while (count < cb / (int) sizeof(int) && (entry = readdir(proc)) != NULL) {
        if (isdigit((unsigned char) entry->d_name[0])) {
            pids[count++] = atoi(entry->d_name);
        }
    }
    closedir(proc);
    *needed = count * (int) sizeof(int);
    return 1;
}

/*
 * Base name of the process's executable as the kernel records it at exec (/proc/PID/comm, cut to
 * 15 characters, what ps shows), cut to fit size; its length, 0 when the process is gone.
 */
int GetModuleBaseNameA(void *process, void *module, char *name, int size) {
    char path[32];
    FILE *comm;
    int pid = GetProcessId(process);
    (void) module;
    snprintf(path, sizeof path, "/proc/%d/comm", pid);
    if (pid == 0 || size <= 0 || (comm = fopen(path, "r")) == NULL) {
        SetLastError(ERROR_ACCESS_DENIED);
        return 0;
    }
    if (fgets(name, size, comm) == NULL) {
        name[0] = '\0';
    }
    fclose(comm);
    name[strcspn(name, "\n")] = '\0';
    return (int) strlen(name);
}
