/*
 * Starts a fixed Windows service through the Advapi32 bindings and reports whether it is running
 * afterwards. start opens the service control manager, opens the named service with start access,
 * calls StartServiceW with no arguments, captures the last error, closes both handles and then
 * maps the outcome to a boolean.
 */
package com.sellenia.windows;

import com.sun.jna.Native;
import com.sun.jna.NativeLong;
import com.sun.jna.Pointer;
import com.sun.jna.WString;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class GpsGateService
{
    private static final Logger LOGGER = Logger.getLogger( GpsGateService.class );
    
    public static boolean start()
    {
        // Null machine and database names select the default database on the local machine.
        Pointer scm = Advapi32.OpenSCManagerW( null, null, new NativeLong( Advapi32.SC_MANAGER_CONNECT | 0x0010 ) );
        LOGGER.debug( "scm pointer: " + scm );
        Pointer service = Advapi32.OpenServiceW( scm, new WString( "Franson GpsGate 2.0" ), new NativeLong( Advapi32.SERVICE_START ) );
        LOGGER.debug( "GpsGate service pointer: " + service );
        int result = Advapi32.StartServiceW( service, 0, null );
        // The last error code as JNA kept it right after StartServiceW, before the JVM or another
        // native call could overwrite it.
        int err = Native.getLastError();
        LOGGER.debug( String.format( "startservice: %d, getlasterror: %d", result, err) );
        Advapi32.CloseServiceHandle( service );
        Advapi32.CloseServiceHandle( scm );

        // A zero result means failure, except the already-running code: result 0 with err 1056
        // returns true, result 0 with any other code returns false.
        if( result == 0 )
        {
            if( err == Advapi32.ERROR_SERVICE_ALREADY_RUNNING ) return true;
            return false;
        }
        
        return true;
    }

    public static void main( String[] args )
    {
        // Debug is forced only for this run so the pointer and error traces print, then the
        // earlier level is restored.
        Level previousLevel = LOGGER.getLevel();
        LOGGER.setLevel(Level.DEBUG);
        System.out.println( start() );
        LOGGER.setLevel( previousLevel );
    }
}
