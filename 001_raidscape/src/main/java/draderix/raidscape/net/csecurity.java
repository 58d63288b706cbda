package draderix.raidscape.net;

/*
 *	csecurity: generates the transaction cookies.
 */

public class csecurity
{
	private static final char[] CookieTable= {
	};

	private int iSequence;
	private int iLoginCookie;
	private int iCookie;

	public csecurity()
	{
		iSequence=0;
	}

	// methods to acquire security cookies

	public int GetNextCookie()
	{
		iCookie=iLoginCookie + iSequence  +  CookieTable[iSequence & 0x3f];
		iSequence++;
		return(iCookie);
	}

	public int GetSequence()
	{
		return(iSequence);
	}

	public int GetCookie()
	{
		return(iCookie);
	}

	public void SetLoginCookie(int login_cookie)
	{
		iLoginCookie=login_cookie;
	}
};
