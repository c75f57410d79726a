package com.selnenia.oma.common;

import java.io.File;

//******************************************************************************
//*                     OMA Temporary File
//******************************************************************************

/**
 * This class provides temporary files for when they are needed.  Calling
 * finalize on exit will attempt to delete them.
 */

public class OMATempFile
{
	/**
	 * Makes a temporary file name in the temp directory with a
	 * unique counter.
	 */
	public OMATempFile()
	{
		/* base temp file on tempdir and incrementing counter */
		OMACSUtil csutil = new  OMACSUtil ();
		// The file name is made from the temp directory plus a counter; no file is created here.
		m_sTempFile = csutil.getIWSTempDirPath() + "/oma_";
		// Locking on the class keeps two threads from taking the same counter value. Example: the
		// third object gets oma_2.
		synchronized(OMATempFile.class)
		{
			m_sTempFile += m_nTempFile++;
		}
	}

	/**
	 * Makes a temporary file name with the given extension.
	 * @param sName is the extension appended to the name.
	 */
	public OMATempFile(String sName)
	{
		this ();
		// The extension goes after the counter, e.g. oma_2.xml.
		m_sTempFile += "." + sName;
	}

	/**
	 * Get the name associated with the class.
	 * @return the temporary file name
	 */
	public String getTempName()
	{
		return m_sTempFile;
	}

	/**
	 * Reset the name associated with the class.
	 * The previous file is deleted if it exists.
	 * @param sName is literal name
	 */
	public void setTempName(String sName)
	{
		// The old file is deleted before the name changes; afterwards only the new name is ever
		// removed.
		cleanup();
		m_sTempFile = sName;
	}

	/**
	 * Delete the file if finalize is called otherwise does nothing.
	 */
	protected void finalize()
		throws Throwable
	{

		// Deletion relies on garbage collection, so the file may outlive the object for some time
		// or, if the object is never collected, indefinitely.
		OMALogging.getInstance().write(7, "OMATempFile.finalize:");
		cleanup();
		super.finalize();
	}

	/**
	 * Delete the file if it exists.
	 */
	private void cleanup()
	{
		/* if file exists delete it */
		File f = new File(m_sTempFile);
		if (f.exists())
		{
			f.delete();
		}
	}
   /** The temporary file the object will be made around */
	private String m_sTempFile = "";
	/** Temporary file name counter to allow uniqueness */
	static int m_nTempFile;
}
