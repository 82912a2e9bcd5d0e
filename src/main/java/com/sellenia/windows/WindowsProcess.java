/*
 * Lists the executable base names of running processes. listProcesses enumerates up to 1000
 * process ids, opens each one with query and read access, asks for its main module's base name and
 * keeps the names that come back. main prints them sorted, followed by their count.
 */
package com.sellenia.windows;

import com.sun.jna.Native;
import com.sun.jna.Pointer;
import com.sun.jna.ptr.IntByReference;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WindowsProcess
{
    public static List<String> listProcesses()
    {
        List<String> result = new ArrayList<String>();
        
        int[] pids = new int[1000];
        
        IntByReference needed = new IntByReference();
        // EnumProcesses takes the buffer size in bytes
        PsApi.EnumProcesses( pids, pids.length * 4, needed );
        
        // needed holds the bytes written, so dividing by 4 gives the pid count; for example, 480
        // bytes yields 120 processes.
        for( int x=0;x<needed.getValue()/4;x++ )
        {
            Pointer process = Kernel32.OpenProcess( Kernel32.PROCESS_VM_READ | Kernel32.PROCESS_QUERY_INFORMATION, false, pids[x] );
            byte[] name = new byte[200];
            // A null handle means the process could not be opened, so it contributes no name.
            if( process != null )
            {
                // A null module selects the process's executable module; a zero return means
                // failure and that name is dropped.
                if( 0 != PsApi.GetModuleBaseNameA( process, null, name, name.length ) )
                {
                    // Native.toString reads the buffer up to its first NUL byte.
                    result.add( Native.toString( name ) );
                }
            }
            Kernel32.CloseHandle( process );
            
        }
        
        return result;
    }
    
    public static void main( String[] args )
    {
        List<String> procs = listProcesses();
        
        Collections.sort( procs );
        
        for( String each : procs ) System.out.println( each );
        
        System.out.println( procs.size() );
        
    }

}
