/*
 * Binds PsApi process enumeration and module base-name lookup through JNA; both write into Java
 * arrays that the caller allocates and sizes.
 */
package com.sellenia.windows;

import com.sun.jna.Native;
import com.sun.jna.Pointer;
import com.sun.jna.ptr.IntByReference;

public class PsApi
{
    static
    {
        Native.register("PsApi");
    }
    
    public static final int LIST_MODULES_ALL = 0x03;

    public static native int GetModuleBaseNameA(Pointer process, Pointer module, byte[] lpBaseName, int size);
    public static native int EnumProcesses(int[] cProcessIdArray, int cb, IntByReference cBytesNeeded);

}
