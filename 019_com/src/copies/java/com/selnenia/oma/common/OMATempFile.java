package com.selnenia.oma.common;

import java.io.File;

/**
 * This class provides utilities to generates easily unique temporary
 * file names and their cleanup when needed.
 * <p>
 * Each temporary file gets a unique name within this process, even when
 * multiple threads are generating tmp files. By default, the tmp file is placed
 * under IWS tmp directory.
 * </p>
 */
public class OMATempFile {

  public OMATempFile () {
    OMACSUtil util = new OMACSUtil();
    // Names look like <temp dir>/oma_0, <temp dir>/oma_1, and so on.
    m_sTempFile = util.getIWSTempDirPath() + "/oma_";

    synchronized (OMATempFile.class) {
      // The static counter is shared by all instances, so it is advanced under the class lock to
      // keep names distinct across threads.
      m_sTempFile += m_nTempFile++;
    }


  }

  public OMATempFile (String extension) {
    this();

    // Example: "xml" gives oma_3.xml.
    m_sTempFile += "." + extension;
  }

  public String getTempName()
  {
    return m_sTempFile;
  }

  public void setTempName(String fileName)
  {
    // The old file is deleted before the name changes.
    cleanup();
    m_sTempFile = fileName;

  }

  // If the object had a temp file, then delete it when it gets deleted
  protected void finalize() throws Throwable {
    OMALogging.getInstance().write(7, "OMATempFile.finalize:");

    // The file stays on disk until this object is garbage collected.
    cleanup();

    super.finalize();
  }

  private void cleanup()
  {
    File f = new File(m_sTempFile);

    if (f.exists()) {
      f.delete();
    }

  }

  private String m_sTempFile = "";

  static int m_nTempFile = 0;
}
