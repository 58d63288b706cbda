/*
 * Fetches report text from the "xml" resource bundle, which is loaded when the class initializes;
 * a missing key returns the key wrapped in '!' instead of throwing.
 */
package draderix.raidscape.util;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class XMLReportMessages
{
	private static final String BUNDLE_NAME = "xml"; //$NON-NLS-1$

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
}
