/*
 * Classifies the host platform from a system property and reports it as one of the single-bit flag
 * values declared below.
 */
package security.X509.common;

import com.selnenia.oma.db.JniODB;

public class OSClass
{
	public int iSystemType;

	public static final int WINDOWS = 0x01;
	public static final int NETWARE = 0x02;
	public static final int LINUX = 0x04;
	public static final int UNKNOWN = 0x08;

	public int getSystemType()
	{
		String s = System.getProperty(JniODB.A_B_C_D("ps-nfid"));
		// Checked in order; 1, 2, 4 and 8 equal the constants above, with 8 used when no prefix
		// matches.
		if (s.startsWith(JniODB.A_B_C_D("")))
			iSystemType = 1;
		else
		if (s.startsWith(JniODB.A_B_C_D("")))
			iSystemType = 2;
		else
		if (s.startsWith(JniODB.A_B_C_D("")))
			iSystemType = 4;
		else
			iSystemType = 8;
		return iSystemType;
	}
}
