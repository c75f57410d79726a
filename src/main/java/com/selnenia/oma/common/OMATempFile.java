package com.selnenia.oma.common;

import java.io.File;

/**
 * Class to provide temporary file management.
 * Temporary files are deleted when the object is finalized.
 *
*/

public class OMATempFile {

    /**
     * Default file name constructor
    */
    public OMATempFile() {
        OMACSUtil cs = new OMACSUtil();
        // Names look like "<temp dir>/oma_0", "oma_1", and so on, unique only within this JVM run.
        m_sTempFile = cs.getIWSTempDirPath() + "/oma_";
        // The counter is shared by all instances, so lock on the class.
        synchronized(OMATempFile.class) {
            // Post-increment takes the current value, so the first instance gets 0 and the counter
            // then becomes 1.
            m_sTempFile += m_nTempFile++;
        }
    }

    /**
     * Specific temporary file name with extension.
    */
    public OMATempFile(String s) {
        this();
        // With "xml" the name becomes "oma_3.xml"; the separator dot is always added.
        m_sTempFile += "." + s;
    }

    /**
     * Return public interface to temp file name
    */
    public String getTempName() {
        return m_sTempFile;
    }

    /**
     * Delete the current temp file and set a new temp name
    */
    public void setTempName(String sTempFile) {
        // The old file is deleted before the name changes, so the new file is the one removed at
        // finalization.
        cleanup();
        m_sTempFile = sTempFile;
    }

    /** Deletes the temp file on finalization.
    */
    protected void finalize() throws Throwable {
        OMALogging.getInstance().write(OMALogging.cTraceCoreHigh,"OMATempFile.finalize:");
        cleanup();
        super.finalize();
    }

    /**
     * Delete the temp file
    */
    private void cleanup() {
        File f = new File(m_sTempFile);
        // The result of delete is ignored; a file that cannot be deleted is left silently.
        if (f.exists())
            f.delete();
    }

    /**
     * Temp file name
    */
    private String m_sTempFile = "";

    /**
     * Make sure each temp file has a unique name.
    */
    static int m_nTempFile = 0;

}
