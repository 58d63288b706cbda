/*
 * Shifts each pixel's color toward white when brighter is set, or toward black otherwise, by a
 * fixed percentage, and gives every non-transparent pixel one fixed alpha. Setting
 * canFilterIndexColorModel lets RGBImageFilter filter palette entries instead of every pixel,
 * which works because the result ignores x and y.
 */
package draderix.raidscape.main;

import java.awt.image.ColorModel;
import java.awt.image.DirectColorModel;
import java.awt.image.RGBImageFilter;

class highlightfilter extends RGBImageFilter
{

	private int alpha;
	private int percent;
	private boolean brighter;

	public highlightfilter(boolean bright, int percentage, int alpha)
	{
		brighter = bright;
		percent = percentage;
		this.alpha = alpha;
		canFilterIndexColorModel = true;
	}

	public int filterRGB(int x, int y, int rgb)
	{
		int a = ((DirectColorModel) ColorModel.getRGBdefault()).getAlpha(rgb);
		/*
		fully transparent pixels stay transparent, all others get the configured alpha
		*/
		if (a == 0) {
			a = 0;
		}
		else {
			a = alpha;
		}
		int r = (rgb >> 16) & 0xFF;
		int g = (rgb >> 8) & 0xFF;
		int b = (rgb >> 0) & 0xFF;
		if (this.brighter) {
			// Closes the gap to 255 by percent: with r=100 and percent 20, 255 - 155*80/100 = 131.
			r = 255 - (((255 - r) * (100 - this.percent)) / 100);
			g = 255 - (((255 - g) * (100 - this.percent)) / 100);
			b = 255 - (((255 - b) * (100 - this.percent)) / 100);
		}
		else {
			r = (r * (100 - this.percent)) / 100;
			g = (g * (100 - this.percent)) / 100;
			b = (b * (100 - this.percent)) / 100;
		}
		if (r < 0)
			r = 0;
		if (r > 255)
			r = 255;
		if (g < 0)
			g = 0;
		if (g > 255)
			g = 255;
		if (b < 0)
			b = 0;
		if (b > 255)
			b = 255;

		return (a << 24) | (r << 16) | (g << 8) | (b << 0);

	}
}
