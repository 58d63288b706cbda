package draderix.raidscape.main;

import java.io.InputStream;
import java.io.StreamTokenizer;

public class hwmask_StreamTokenizer extends StreamTokenizer
{

    public hwmask_StreamTokenizer( InputStream input )
    {
        super( input );
        resetSyntax();// all characters ordinary
        
        wordChars( 'a', 'z' );
        wordChars( 'A', 'Z' );
        wordChars( 128 + 32, 255 );
        wordChars( '<', '<' );//allow to parse <04>
        wordChars( '>', '>' );//allow to parse <04>
        wordChars( '/', '/' );//allow to parse dev/hsx1

        whitespaceChars( 0, ' ' );
        commentChar( '#' );
        quoteChar ( '"' );
        eolIsSignificant( false );
    }
}
