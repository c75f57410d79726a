/*
 * Saves one object to a file with Java serialization and reads it back. persist reports failure by
 * returning false rather than throwing. depersist returns null when the file is missing or holds
 * class data that no longer matches the loaded classes, and it moves such a file aside so a later
 * read finds no file.
 */
package com.selnenia.diagnostic.scheduler;

import com.selnenia.diagnostic.engine.DiagnosticEngine;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class TasksPersistence {
    /**
     * Replaces the contents of outfile with one serialized object. Returns true only when the
     * write and both closes finish without an IOException; an IOException is logged and its stack
     * trace printed.
     */
    public boolean persist(File outfile, Object serObj) {
        try {
            FileOutputStream fos = new FileOutputStream(outfile);
            // On a write failure oos is not closed, but fos is closed below, so the file handle is released.
            try {
                ObjectOutputStream oos = new ObjectOutputStream(fos);
                oos.writeObject(serObj);
                // Closing oos pushes its buffered bytes into fos before the finally block closes
                // fos.
                oos.close();
            } finally {
                fos.close();
            }
        } catch (IOException ioe) {
            DiagnosticEngine.getLog().println("TasksPersistence.persist() : Exception " + ioe.getMessage(), 95);
            ioe.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Reads back the single object that persist wrote. The caller must cast the result to the type
     * it expects.
     */
    public Object depersist(File infile) throws IOException, ClassNotFoundException {
        if (!infile.exists()) {
            return null;
        }
        FileInputStream fis = null;
        ObjectInputStream ois = null;
        Object readObj = null;

        try {
            fis = new FileInputStream(infile);
            ois = new ObjectInputStream(fis);
            readObj = ois.readObject();
        }
        catch (InvalidClassException ice) {
            DiagnosticEngine.getLog().println("TasksPersistence.persist() : Exception " + ice.getMessage(), 95);
            ice.printStackTrace();
            if (fis != null) {
                fis.close();
                fis = null;
            }

            //move the incompatible persistence file aside as a timestamped backup
            String fileName = infile.getCanonicalPath();
            // For dir/tasks.ser this builds dir/ plus the current time in milliseconds plus .bak.
            // With no separator in the path, only the timestamp name is used.
            int idx = fileName.lastIndexOf(System.getProperty("file.separator"));
            StringBuffer newFileName = new StringBuffer();
            if (idx != -1) {
                newFileName.append(fileName.substring(0, idx));
                newFileName.append(System.getProperty("file.separator"));
            }
            newFileName.append(System.currentTimeMillis());
            newFileName.append(".bak");
            if (infile.renameTo(new File(newFileName.toString()))) {
                DiagnosticEngine.getLog().println("TasksPersistence.persist() : Renamed persistence file to " + newFileName.toString(), 96);
                // The read failed, so null is returned. A later call finds no file and also
                // returns null.
                readObj = null;
            }
            else {
                DiagnosticEngine.getLog().println("TasksPersistence.persist() : Failed to rename persistence file to " + newFileName.toString(), 96);
                throw new IOException("Failed to rename persistence file to " + newFileName);
            }
        }
        finally {
            if (fis != null) {
                fis.close();
            }
            //returning here discards any exception raised above
            return readObj;
        }
    }
}
