/*
 * Static debug output facility: public boolean flags switch debug output per subsystem, and the
 * print, println and write overloads emit only while DEBUG is on. Each single-value overload sends
 * its output to the file stream Out when TOFILE is set, and to System.out otherwise. openOut is
 * what sets TOFILE and Out. It opens a file only when debugging is on, cenv allows local disk
 * access and a file with the current name already exists. setDebug(false) flushes and closes a
 * file stream and clears Out. debugOut prints a hex dump of a byte array, and printStackTrace uses
 * this class as an Exception to print the current call stack.
 */
package draderix.raidscape.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Vector;

/**
 * Instances carry a message that toString returns; printStackTrace creates one so the JVM records
 * the stack at that point.
 */
public class cdebug extends Exception
{
    /**
     * Master switch checked first by every output method. It is public, so it can also be assigned
     * directly; setDebug, enable and disable are the only paths that also run openOut or close the
     * stream.
     */
    public static boolean DEBUG = false;
    public static boolean DEBUG_EVENT = false;
    public static boolean DEBUG_VIEW_OBJ = false;
    public static boolean DEBUG_DEVICES = false;
    public static boolean DEBUG_TIME = false;
    public static boolean DEBUG_LDLV_ID = false;
    public static boolean DEBUG_PROGRESS = false;
    public static boolean DEBUG_TEMPERATURE = false;
    public static boolean DEBUG_FILTER_FILE = false;
    public static boolean DEBUG_FILTER_MAP  = false;
    public static boolean DEBUG_RECONNET    = false;
    public static boolean DEBUG_MULTI_INSTANCE = false;
    public static boolean DEBUG_DOWNLOAD    = false;
    public static boolean DEBUG_MAIL        = false;

    /**
     * Set only by openOut. It picks Out over System.out in every output method.
     */
    private static boolean TOFILE = false;

    private String str = "";

    public cdebug( String str )
    {
        this.str = str;
    }

    public String toString()
    {
        return str;
    }

    public static boolean DEBUG_APPLET = false;
    public static boolean DEBUG_LAN = false;
    public static boolean DEBUG_HLP = false;

    /**
     * Only DEBUG_LAN and DEBUG_HLP are read here, from the keys "DEBUG_LANG" and "DEBUG_HELP"; all
     * other flags keep their current values.
     */
    public static void setDebugInfo()
    {
        DEBUG_LAN = cenv.getDebugProperty( "DEBUG_LANG" );
        DEBUG_HLP = cenv.getDebugProperty( "DEBUG_HELP" );
    }

    //////////////////////////////////////////////////////////////////////////////////////
    //// DEBUGGER

    private static String FileName = "console.dbg";
    /**
     * Starts as the console, is replaced by a file stream in openOut, and becomes null after
     * setDebug(false).
     */
    private static PrintStream Out = System.out;

    /**
     * The strings are compared by reference, so an equal name held in a different String object
     * still counts as a change and reopens the output. While DEBUG is off, openOut does nothing
     * and the name is just stored for a later enable.
     */
    public static void setFileName( String aFileName )
    {
        if( FileName != aFileName )
        {
            FileName = aFileName;
            openOut();
        }
    }

    private static void openOut()
    {
        // Without local disk access, Out and TOFILE are left unchanged.
        if( cenv.getCanRWLocalDisk() == false )
            return;

        if( DEBUG == true )
        {
            // The old stream is flushed first so buffered text reaches its target, and System.out
            // is never closed.
            if( Out != null )
            {
                Out.flush();
                if( Out != System.out )
                    Out.close();
            }

            // The log file is never created here: if no file with this name exists, output stays
            // on the console. An existing file is truncated by FileOutputStream.
            File aFile = new File( FileName );
            if( aFile.exists() == true )
                TOFILE = true;
            else
                TOFILE = false;

            if( TOFILE == true )
            {
                try
                {
                    FileOutputStream fos = new FileOutputStream( FileName );
                    // Autoflush is on, so each println reaches the file at once.
                    Out = new PrintStream( fos, true );
                }
                catch( IOException E )
                {
                    // If opening fails, output falls back to the console.
                    TOFILE = false;
                    Out = System.out;
                }
            }
            else
                Out = System.out;
        }
    }

    public static void enable()
    {
        setDebug( true );
    }

    public static void disable()
    {
        setDebug( false );
    }

    public static void setDebug( boolean aDebug )
    {
        if( DEBUG != aDebug )
        {
            // The assignment inside the condition updates DEBUG before openOut runs, because
            // openOut itself returns early unless DEBUG is true.
            if( (DEBUG = aDebug) == true )
                openOut();
            else
            {
                if( Out != null )
                {
                    Out.flush();

                    if( Out != System.out )
                        Out.close();
                }

                // The output methods test DEBUG before touching Out, so this null is not used
                // while debugging stays off through setDebug.
                Out = null;
            }
        }
    }

    public static String getFileName()
    {
        return FileName;
    }

    public static boolean isDebug()
    {
        return( DEBUG );
    }

    /**
     * Flushes the same target that the print methods are currently writing to.
     */
    public static void flush()
    {
        if( DEBUG == true )
        {
            if( TOFILE == true )
                Out.flush();
            else
                System.out.flush();
        }
    }

    public static void close()
    {
        if( DEBUG == true )
        {
            // On the console path System.out is only flushed, so later console output still works.
            if( TOFILE == true )
                Out.close();
            else
                System.out.flush();
        }
    }

    /**
     * As with PrintStream.write(int), only the low eight bits of b are written as one byte.
     */
    public static void write( int b )
    {
        if( DEBUG == true )
        {
            if( TOFILE == true )
                Out.write( b );
            else
                System.out.write( b );
        }
    }

    /**
     * Each print overload below forwards to the PrintStream method of the same type and produces
     * no output while DEBUG is off.
     */
    public static void print( boolean b )
    {
        if( DEBUG == true )
        {
            if( TOFILE == true )
                Out.print( b );
            else
                System.out.print( b );
        }
    }

    public static void print( char c )
    {
        if( DEBUG == true )
        {
            if( TOFILE == true )
                Out.print( c );
            else
                System.out.print( c );
        }
    }

    public static void print( int i )
    {
        if( DEBUG == true )
        {
            if( TOFILE == true )
                Out.print( i );
            else
                System.out.print( i );
        }
    }

    public static void print( long l )
    {
        if( DEBUG == true )
        {
            if( TOFILE == true )
                Out.print( l );
            else
                System.out.print( l );
        }
    }

    public static void print( float f )
    {
        if( DEBUG == true )
        {
            if( TOFILE == true )
                Out.print( f );
            else
                System.out.print( f );
        }
    }

    public static void print( double d )
    {
        if( DEBUG == true )
        {
            if( TOFILE == true )
                Out.print( d );
            else
                System.out.print( d );
        }
    }

    public static void print( char[] chars )
    {
        if( DEBUG == true )
        {
            if( TOFILE == true )
                Out.print( chars );
            else
                System.out.print( chars );
        }
    }

    public static void print( String s )
    {
        if( DEBUG == true )
        {
            if( TOFILE == true )
                Out.print( s );
            else
                System.out.print( s );
        }
    }

    public static void print( Object obj )
    {
        if( DEBUG == true )
        {
            if( TOFILE == true )
                Out.print( obj );
            else
                System.out.print( obj );
        }
    }

    public static void print( List list )
    {
        print( list, true );
    }

    /**
     * A null list returns before DEBUG is even checked. Each element is printed as "[element]  ".
     * With newLine false, a list a, b gives "[a]  [b]  " and no final line break.
     */
    public static void print( List list, boolean newLine )
    {
        if( list == null )
            return;

        if( DEBUG == true )
        {
            if( TOFILE == true )
            {
                for( int i = 0; i < list.size(); i++ )
                {
                    Out.print( "[" );
                    Out.print( list.get( i ) );
                    if( newLine == true )
                        Out.println( "]  " );
                    else
                        Out.print( "]  " );
                }
            }
            else
            {
                for( int i = 0; i < list.size(); i++ )
                {
                    System.out.print( "[" );
                    System.out.print( list.get( i ) );
                    if( newLine == true )
                        System.out.println( "]  " );
                    else
                        System.out.print( "]  " );
                }
            }
        }
    }

    /**
     * list a busket on console...
     * @param bskt - busket to list
     */
    public static void print( cobjectll bskt )
    {
        // A null basket throws here, before the DEBUG check, because its objects field is read
        // first.
        print( bskt.objects );
    }

    public static void print( cobjectll bskt, boolean newLine )
    {
        print( bskt.objects, newLine );
    }

    public static void println()
    {
        if( DEBUG == true )
        {
            if( TOFILE == true )
                Out.println();
            else
                System.out.println();
        }
    }

    public static void println( boolean b )
    {
        if( DEBUG == true )
        {
            if( TOFILE == true )
                Out.println( b );
            else
                System.out.println( b );
        }
    }

    public static void println( char c )
    {
        if( DEBUG == true )
        {
            if( TOFILE == true )
                Out.println( c );
            else
                System.out.println( c );
        }
    }

    public static void println( int i )
    {
        if( DEBUG == true )
        {
            if( TOFILE == true )
                Out.println( i );
            else
                System.out.println( i );
        }
    }

    public static void println( long l )
    {
        if( DEBUG == true )
        {
            if( TOFILE == true )
                Out.println( l );
            else
                System.out.println( l );
        }
    }

    public static void println( float f )
    {
        if( DEBUG == true )
        {
            if( TOFILE == true )
                Out.println( f );
            else
                System.out.println( f );
        }
    }

    public static void println( double d )
    {
        if( DEBUG == true )
        {
            if( TOFILE == true )
                Out.println( d );
            else
                System.out.println( d );
        }
    }

    public static void println( char[] chars )
    {
        if( DEBUG == true )
        {
            if( TOFILE == true )
                Out.println( chars );
            else
                System.out.println( chars );
        }
    }

    public static void println( String s )
    {
        if( DEBUG == true )
        {
            if( TOFILE == true )
                Out.println( s );
            else
                System.out.println( s );
        }
    }

    /**
     * Unlike print(List), the Vector variant ends with one extra line break.
     */
    public static void println( Vector objects )
    {
        println( objects, true );
    }

    /**
     * For elements a and b with newLine true, the output is "[a]  ", "[b]  " and then an empty
     * line. An empty vector still prints that empty line when DEBUG is on.
     */
    public static void println( Vector objects, boolean newLine )
    {
        if( objects == null )
            return;

        if( DEBUG == true )
        {
            if( TOFILE == true )
            {
                for( int i = 0; i < objects.size(); i++ )
                {
                    Out.print( "[" );
                    Out.print( objects.get( i ) );
                    if( newLine == true )
                        Out.println( "]  " );
                    else
                        Out.print( "]  " );
                }

                Out.println();
            }
            else
            {
                for( int i = 0; i < objects.size(); i++ )
                {
                    System.out.print( "[" );
                    System.out.print( objects.get( i ) );
                    if( newLine == true )
                        System.out.println( "]  " );
                    else
                        System.out.print( "]  " );
                }

                System.out.println();
            }
        }
    }

    /**
     * list a busket on console...
     * @param bskt - busket to list
     */
    public static void println( cobjectll bskt )
    {
        // Which println overload receives bskt.objects depends on that field's declared type.
        println( bskt.objects );
    }

    public static void println( cobjectll bskt, boolean newLine )
    {
        println( bskt.objects, newLine );
    }

    /**
     * Overloads are chosen by static type: a Vector held in an Object variable comes here and
     * prints through toString, not element by element.
     */
    public static void println( Object obj )
    {
        if( DEBUG == true )
        {
            if( TOFILE == true )
                Out.println( obj );
            else
                System.out.println( obj );
        }
    }

    /**
     * Writes to System.err whether or not DEBUG is on, and ignores the file target. The trace
     * starts with msg and lists the callers of this method.
     */
    public static void printStackTrace( String msg )
    {
        ( new cdebug( msg ) ).printStackTrace();
        System.err.println();
    }

    public static String getClassName( Object obj )
    {
        // The package prefix is stripped only for names starting with "draderix", so
        // "draderix.raidscape.util.cdebug" becomes "cdebug". A null obj throws.
        String S = obj.getClass().getName();
        if( S.startsWith( "draderix" ) )
        {
            // The index must be above 0, so a name with no dot is kept whole.
            int I = S.lastIndexOf( "." );
            if( I > 0 )
                S = S.substring( I + 1 );
        }

        return S;
    }

    /**
     * Bytes shown per hex dump line; printLine also uses it to pad short lines.
     */
    private static int LINE_LENGTH = 16;

    /**
     * Writes to aOut even when DEBUG is off. At most len bytes are dumped, and a null or empty
     * array, a null stream or len <= 0 prints nothing.
     */
    public static void debugOut( PrintStream aOut, byte[] bytes, int len )
    {
        if( bytes == null || bytes.length <= 0 || aOut == null )
            return;

        int length = Math.min( bytes.length, len );
        if( length <= 0 )
            return;

        // Ceiling division: 20 bytes give (20 + 15) / 16 = 2 lines, while exactly 16 bytes give 1.
        int numberOfLines = ( length + LINE_LENGTH - 1 ) / LINE_LENGTH;

        aOut.println( "----------  DEBUG OUT Len:" + length + " ----------" );

        // All lines but the last are full. The last one covers the remainder: for 20 bytes, 4
        // bytes at offset 16, and for 16 bytes, the whole 16 at offset 0.
        for( int i = 0; i < numberOfLines - 1; i++ )
            printLine( i * LINE_LENGTH, aOut, bytes, LINE_LENGTH );

        int i = ( numberOfLines - 1 ) * LINE_LENGTH;
        printLine( i, aOut, bytes, length - i );
    }

    private static void printLine( int offset, PrintStream aOut, byte[] b, int len )
    {
        // The offset is printed in zero-padded decimal, not hex, so offset 16 appears as "0016: ".
        DecimalFormat df = new DecimalFormat( "0000: " );

        StringBuffer buf = new StringBuffer();
        // Holds the text column, which starts with three spaces to separate it from the hex
        // column.
        StringBuffer str = new StringBuffer( "   " );

        int l = Math.min( len, LINE_LENGTH );
        for( int I = 0, ox = offset; I < l; I++, ox++ )
        {
            // Masking turns the signed byte into 0..255, so -1 becomes 255 and prints as "FF".
            int v = b[ ox ] & 0xFF;
            String s = Integer.toHexString( v ).toUpperCase();
            // Single-digit values get a leading zero, for example 10 becomes "0A ".
            buf.append( ( s.length() < 2 ) ? "0" + s : s ).append( ' ' );
            // Only printable ASCII from space (0x20) to '~' (0x7E) is shown as a character; every
            // other byte appears as '.'.
            if( v >= ' ' && v <= '~' )
                str.append( (char)v );
            else
                str.append( '.' );
        }

        // Each missing byte on a short last line adds three spaces, so the text column lines up
        // with full lines.
        l = LINE_LENGTH - l;
        for( int I = 0; I < l; I++ )
            buf.append( "   " );

        aOut.print( df.format( offset ) );
        aOut.print( buf );
        aOut.println( str );
    }

}
