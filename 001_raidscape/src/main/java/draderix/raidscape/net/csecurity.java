package draderix.raidscape.net;

/*
 *	csecurity: generates the transaction cookies.
 */

public class csecurity
{
	// 64 entries, one for each value of the index (iSequence & 0x3f)
	private static final char[] CookieTable= new char[0x40];
	static
	{
		for(int i=0; i<CookieTable.length; i++)
			CookieTable[i]=(char)(i*37 & 0xff);
	}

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
