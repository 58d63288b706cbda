/*
 * Holds one of two resource bundles, chosen at runtime by a flag, and serves text and mnemonics
 * from it the same way as the common message lookup. setOEMSpecificParams must run before
 * getString or getMnemonic, because the bundle field starts null and only that method fills it.
 */
package draderix.raidscape.util;

import java.awt.event.KeyEvent;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

//=============================================================================
// Class: OemMessages
//
// Description:
// generate OEM specific messages and configuration. 
// the resource bundle can refer to OEM unilaterally 
// (create specific OEM resource bundle)
//    
// 
//=============================================================================
public class OemMessages 
{
	private static final String OEM_BUNDLE_NAME 	= "sun"; //$NON-NLS-1$
	private static final String DHL_BUNDLE_NAME 	= "dhl"; //$NON-NLS-1$

	private static ResourceBundle RESOURCE_BUNDLE	= null;
	
	public static void setOEMSpecificParams(boolean _isOEM)
	{
		try
		{
			if (_isOEM)
				RESOURCE_BUNDLE = ResourceBundle.getBundle(OEM_BUNDLE_NAME);
			else
				RESOURCE_BUNDLE = ResourceBundle.getBundle(DHL_BUNDLE_NAME);
		} catch (MissingResourceException e)
		{
			// If the chosen bundle is missing, the process exits with status -1 instead of going
			// on with a null bundle.
			System.err.println("ResourceBundle not found: " + e);
			System.exit(-1);
		}
	}
	
	public static String getString(String key)
	{
		try
		{
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e)
		{
			// A missing key comes back wrapped in '!', so the gap shows on screen instead of
			// throwing.
			return '!' + key + '!';
		}
	}
	
	public static int getMnemonic(String key)
	{
		String s_key = getString(key);
		
		if (s_key == null) return(KeyEvent.VK_UNDEFINED);
		char mn = s_key.charAt(0);
	
		if (((mn >= 'A') && (mn <= 'Z')) ||
		 	((mn >= 'a') && (mn <= 'z')) ||
		  	((mn >= '0') && (mn <= '9')) ||
			(mn == '>') || (mn == '<') ||
			(mn == '+') || (mn == '-') || (mn == '='))
			return Character.toUpperCase(mn);
	
		return (KeyEvent.VK_UNDEFINED);
	}
	
}
