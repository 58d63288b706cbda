/*
 * Looks up UI text in the "common" resource bundle, which is loaded once when the class
 * initializes, and turns the first character of that text into a keyboard mnemonic.
 */
package draderix.raidscape.util;

import java.awt.event.KeyEvent;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Messages
{
	private static final String BUNDLE_NAME = "common"; //$NON-NLS-1$

	private static final ResourceBundle RESOURCE_BUNDLE =
			ResourceBundle.getBundle(BUNDLE_NAME);

	public static String getString(String key)
	{
		try
		{
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e)
		{
			return '!' + key + '!';
		}
	}
	
	public static int getMnemonic(String key)
	{
		String s_key = getString(key);
		
		if (s_key == null) return(KeyEvent.VK_UNDEFINED);
		char mn = s_key.charAt(0);
	
		// Letters are upper-cased, so "save" gives 'S', which equals KeyEvent.VK_S; any other
		// character gives VK_UNDEFINED.
		if (((mn >= 'A') && (mn <= 'Z')) ||
		 	((mn >= 'a') && (mn <= 'z')) ||
		  	((mn >= '0') && (mn <= '9')) ||
			(mn == '>') || (mn == '<') ||
			(mn == '+') || (mn == '-') || (mn == '='))
			return Character.toUpperCase(mn);
	
		return (KeyEvent.VK_UNDEFINED);
	}
}
