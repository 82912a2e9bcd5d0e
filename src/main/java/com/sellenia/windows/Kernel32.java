/*
 * Exposes Kernel32 process-handle and module-name functions through JNA direct mapping;
 * WindowsProcess opens processes with the two access flags here and closes each handle with
 * CloseHandle.
 */
package com.sellenia.windows;

import com.sun.jna.Native;
import com.sun.jna.Pointer;

public class Kernel32
{
    static
    {
        Native.register("Kernel32");
    }
    
    public static final int PROCESS_QUERY_INFORMATION = 1024;
    public static final int PROCESS_VM_READ = 16;
    public static final int READ_CONTROL = 0x00020000;
    
    public static native int GetLastError();
    public static native Pointer OpenProcess (int dwDesiredAccess, boolean bInheritHandle, int dwProcessId);
    public static native int CloseHandle(Pointer handle);
    public static native int GetModuleFileNameA(Pointer hModule, byte[] lpFilename, int nSize);    
}
