/*
 * Binds service-control-manager functions of the Windows Advapi32 library to static Java methods
 * through JNA direct mapping. Callers open the manager handle, open a service through it, start or
 * control that service, then release both handles with CloseServiceHandle.
 */
package com.sellenia.windows;

import com.sun.jna.Native;
import com.sun.jna.NativeLong;
import com.sun.jna.Pointer;
import com.sun.jna.Structure;
import com.sun.jna.WString;

public class Advapi32
{
    /**
     * Native.register has to bind the native methods before any of them is called, and the static
     * initializer runs it on first use of the class.
     */
    static
    {
        Native.register( "Advapi32" );
    }
    
    public static final int SC_MANAGER_CONNECT = 0x0001;
    public static final int SERVICE_START = 0x0010;
    public static final int SERVICE_CONTROL_STOP = 0x00000001;
    
    /**
     * This is the Win32 error code reported when a start fails because the service already runs;
     * GpsGateService counts it as success.
     */
    public static final int ERROR_SERVICE_ALREADY_RUNNING = 1056;
    
    public static native Pointer OpenSCManagerW( WString lpMachineName, WString lpDatabaseName, NativeLong dwDesiredAccess );
    public static native Pointer OpenServiceW(Pointer schSCManager, WString lpServiceName, NativeLong dwDesiredAccess);

    
    /**
     * Returns nonzero on success. On zero, the cause is read with Native.getLastError.
     * Native.register maps no WString[], so the argument vector is a Pointer (e.g. a StringArray).
     */
    public static native int StartServiceW(Pointer hService, int dwNumServiceArgs, Pointer lpServiceArgVectors );
    public static native int ControlService( Pointer hService, int dwControl, Pointer lpServiceStatus );
    public static native int CloseServiceHandle( Pointer hSCObject );
    
    /**
     * JNA lays out the seven 32-bit fields in exactly this order, matching the native status
     * record; a caller can pass its getPointer() as the status argument of ControlService.
     */
    @Structure.FieldOrder({ "dwServiceType", "dwCurrentState", "dwControlsAccepted", "dwWin32ExitCode", "dwServiceSpecificExitCode", "dwCheckPoint", "dwWaitHint" })
    public static class ServiceStatus extends Structure
    {
        public int dwServiceType; 
        public int dwCurrentState; 
        public int dwControlsAccepted; 
        public int dwWin32ExitCode; 
        public int dwServiceSpecificExitCode; 
        public int dwCheckPoint; 
        public int dwWaitHint;
    }

}
