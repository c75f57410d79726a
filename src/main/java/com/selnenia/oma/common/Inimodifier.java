package com.selnenia.oma.common;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.Vector;

/**
 * 
 * <p>
 * This class is used to modify any .ini file.
 * 
 * </p>
 *  
 */
public class Inimodifier {
    /**
     * storing name of the .ini file
     */
    public String sfName;

    /**
     * last line read from the .ini file
     */
    public String sfContent;

    /**
     * file whose name is same as .ini file
     */
    File orFile;

    /**
     * file the contents are written to
     */
    File fnFile;

    /**
     * file whose name is same as .ini file when the backup is restored
     */
    File orFile1;

    /**
     * backup file name
     */
    public String sbName;

    /**
     * backup file
     */
    File bkFile;

    /**
     * lines of the file
     */
    public Vector sMemory;

    /**
     * class constructor
     * 
     * @param sfn
     *            name of the .ini file
     */
    public Inimodifier(String sfn) {
        // Lines are kept in file order, one Vector element per line. If the file cannot be opened,
        // sfStream stays null, the read loop is skipped and sMemory stays empty.
        this.sfName = sfn;
        sMemory = new Vector();
        BufferedReader sfStream = null;
        try {
            sfStream = new BufferedReader(new FileReader(sfName));
        } catch (IOException error) {
            OMALogging.getInstance().write(OMALogging.cError,
                                           "Error opening file :  "
                                           + error.toString());
        }
        try {
            // The null check lets the loop run safely after a failed open. sfContent ends up
            // holding the last line read, or null once the end of the file is reached.
            while (sfStream != null && (sfContent = sfStream.readLine()) != null) {
                // Adding components of the file into the vector
                sMemory.addElement(sfContent);
            }
        } catch (IOException err) {
            OMALogging.getInstance().write(OMALogging.cError,
                                           "Error reading file :  "
                                           + err.toString());
        } finally {
            // Closing in finally releases the reader whether or not reading failed. A close error
            // is only logged, so the lines already read are kept.
            try {
                if (sfStream != null) {
                    sfStream.close();
                }
            } catch (IOException sfe) {
                OMALogging.getInstance().write(OMALogging.cError,
                                               "Error closing file :  "
                                               + sfe.toString());
            }
        } // End try
    } // End Inimodifier

    /**
     * Insert the text in the vector after the header of the block, before the
     * first following line which does not start with #. If the block is not
     * found the search starts at the beginning of the file.
     * 
     * @param blockName
     *            the name of the block
     * @param value
     *            new text to be inserted
     * @return true if inserted successfully; false otherwise
     */
    public boolean appendcontent(String blockName, String value) {
        boolean result = false;
        int i = 0;
        int vectorHeaderElement = -1;
        int lastelement = -1;
        String element = null;
        String elementa = null;
        String elementaa = null;
        String newblcName = null;
        String newconValue = value;
        newblcName = "[" + blockName + "]";

        // indexOf needs an exact, whole-line match, so a header written with spaces or trailing
        // text is not found. When the header is missing this gives -1, and the search below then
        // starts at index 0.
        vectorHeaderElement = sMemory.indexOf(newblcName);

        lastelement = sMemory.size();
        // The new text goes in front of the first line that does not start with '#', and that line
        // and all later ones shift down by one. For example, with ["[A]", "#c", "k=1"] and block
        // A, the text is inserted at index 2. If every line after the header is a comment, nothing
        // is inserted and the method returns false.
        for (i = vectorHeaderElement + 1; i < lastelement; i++) {
            try {
                element = sMemory.elementAt(i).toString();
            } catch (ArrayIndexOutOfBoundsException ab) {
                ;
            }
            if (!element.startsWith("#")) {
                try {
                    sMemory.insertElementAt(newconValue, i);
                    result = true;
                    // Only one copy is inserted, at the first position found.
                    break;
                } catch (ArrayIndexOutOfBoundsException ac) {
                    ;
                } // End try..catch
            } // End if
        } // End for
        return result;
    } // End appendcontent

    /**
     * Append a line at the end of the vector.
     * 
     * @param contentFromConf
     *            line to be appended
     */
    public void appcontwoblc(String contentFromConf) {
        String tconstr = new String(contentFromConf);
        sMemory.addElement(tconstr);
    }

    /**
     * Add a new block in to the vector. The block is inserted after the last
     * line which starts with ; and ends with -, not counting the first such
     * line. An empty line, the block header and a line of dashes are inserted
     * before the given lines.
     * 
     * @param newBlockName
     *            name of the new block
     * @param lines
     *            content of the new block as array of string
     * @return true if any line of the block was inserted; false otherwise
     */
    public boolean addblock(String newBlockName, String[] lines) {
        boolean ret = false;

        int i = 0;
        String Lastelement = null;
        String newLine = "";
        String newBlockNamePrefix = "[";
        String newBlockNameSuffix = "]";
        String newLineDash = "#----------------------------------------------------------------";
        String newBitLine = null;
        int insertPosition = 0;
        int counterDash = 0;
        int getpos = 0;

        // The header text is built as "[" + name + "]". For example, "net" becomes "[net]".
        newBlockNamePrefix += newBlockName;
        newBlockName = newBlockNamePrefix + newBlockNameSuffix;

        Enumeration en = sMemory.elements();
        int newpos = 0;
        while (en.hasMoreElements()) {

            String vectorHeaderElement = en.nextElement().toString();
            // Only lines that start with ';' and end with '-' count as separators. The first one
            // found is only counted. Each later one moves newpos to the last index holding that
            // same text, so the block ends up after the last such separator.
            if (vectorHeaderElement.startsWith(";")
                    && vectorHeaderElement.endsWith("-")) {
                if (counterDash == 1) {
                    newpos = sMemory.lastIndexOf(vectorHeaderElement);
                } else {
                    counterDash++;
                }
            }
        }
        // With fewer than two separator lines, newpos stays 0 and the block goes in after the
        // first line of the file (pos 1). On an empty vector, inserting at 1 is out of range and
        // the error is ignored.
        int pos = newpos + 1;
        try {
            // These three inserts must keep this order: an empty line, then the header, then the
            // dash line at pos, pos+1 and pos+2. The block lines follow from pos+3. For example,
            // with newpos 4 the header lands at 6 and lines[0] at 8.
            sMemory.insertElementAt(newLine, pos);
            sMemory.insertElementAt(newBlockName, pos + 1);
            sMemory.insertElementAt(newLineDash, pos + 2);
        } catch (ArrayIndexOutOfBoundsException e1) {}
        int lineslength = lines.length;
        int posNew = pos + 3;
        for (i = 0; i < lineslength; i++) {
            try {
                // Each line goes one slot after the previous one, so lines keep their array order.
                // An empty array inserts only the three framing lines and returns false.
                sMemory.insertElementAt(lines[i], posNew + i);
                ret = true;
            } catch (ArrayIndexOutOfBoundsException ac) {}
        }
        return ret;
    } // End addblock()

    /**
     * Remove a block from content of vector.
     * 
     * @param blockName
     *            block name which to be removed.
     * @return boolean value true if succeed; false if not.
     */
    public boolean removeblock(String blockName) {

        boolean ret = false;
        int lenElm = 0;
        int index = 0;
        int k = 0;
        String element = null;

        Object line = null;
        String Elementa = null;
        String newblcName = null;
        newblcName = "[" + blockName + "]";
        // Like the other block methods, this needs an exact header line. If the header is absent,
        // VecHdrElm is -1 and nothing is removed.
        int VecHdrElm = sMemory.indexOf(newblcName);
        if (VecHdrElm < 0) {
            return ret;
        }

        try {
            // The header is removed first. The block's first line then sits at VecHdrElm, which is
            // where the loop starts.
            sMemory.removeElementAt(VecHdrElm);
        } catch (ArrayIndexOutOfBoundsException as) {}
        lenElm = sMemory.size();
        // k counts the lines already removed. Because each removal shifts the rest of the vector
        // up, index - k always points at the next line still to check. For example, removing two
        // body lines keeps index - k at VecHdrElm.
        for (index = VecHdrElm, k = 0; index < lenElm; index++) {
            try {
                element = sMemory.elementAt(index - k).toString();
            } catch (ArrayIndexOutOfBoundsException aa) {

            } // End try

            // Removal stops at the next line starting with '['. Everything before it is deleted,
            // including blank lines and comments. If no later header exists, the rest of the file
            // is removed.
            if (!element.startsWith("[")) {
                try {
                    sMemory.removeElementAt(index - k);
                    // ret is set only when a body line is removed. If a block has a header but no
                    // body, the header is still deleted but the method returns false.
                    ret = true;
                } catch (ArrayIndexOutOfBoundsException ac) {
                    ;
                } // End try
                k++;
            } else {
                break;
            } // End if

        } // End for
        return ret;
    } // End removeblock

    /**
     * Flush the contents of the Vector to file. This method checks the success
     * of modification and then calls delete or reverse the file to continue.
     * 
     * @see Inimodifier#appendcontent(java.lang.String, java.lang.String)
     * @see Inimodifier#appcontwoblc(java.lang.String)
     * @see Inimodifier#addblock(java.lang.String, java.lang.String[])
     * @see Inimodifier#removeblock(java.lang.String)
     * @see Inimodifier#modifycontent(java.lang.String, java.lang.String,
     *      java.lang.String)
     * @see Inimodifier#modcontwoblc(java.lang.String, java.lang.String)
     * @see Inimodifier#modappcontent(java.lang.String, java.lang.String,
     *      java.lang.String)
     * @see Inimodifier#modappcontwoblc(java.lang.String, java.lang.String)
     */
    public void flush() {
        boolean isSuccess = false;
        int contentbody = 0;
        String an = null;
        orFile = new File(sfName);
        fnFile = new File(sfName);
        BufferedWriter inSt = null;
        String contentLine = null;
        // The backup name is the file name with ".bak" appended. For example, "a.ini" becomes
        // "a.ini.bak".
        sbName = sfName;
        sbName += ".bak";
        bkFile = new File(sbName);
        try {
            // The original is renamed to the backup before the file is rewritten, so the old
            // contents survive if writing fails. If the rename fails, this is not checked and
            // writing still goes ahead.
            if (orFile.renameTo(bkFile)) {
                OMALogging.getInstance().write(
                    OMALogging.cDebug,
                    "Inimodifier.flush : Rename Succeded."
                );
            }
        } catch (SecurityException se) {} catch (NullPointerException ne) {}

        try {
            // FileWriter creates the file again under the original name and truncates any existing
            // content.
            inSt = new BufferedWriter(new FileWriter(fnFile));
        } catch (IOException isc) {} // End try..catch
        try {
            if (inSt == null) {
                throw new IOException("Error opening file for writing");
            }
            Enumeration en = sMemory.elements();
            while (en.hasMoreElements()) {
                try {
                    contentLine = en.nextElement().toString();
                } catch (NoSuchElementException ne) {} // End try
                // Every element is written followed by the platform line separator. Because of
                // this, line endings can differ from those in the original file.
                inSt.write(contentLine);
                inSt.newLine();
            } // End while
            // isSuccess becomes true only if every line was written without an IOException.
            isSuccess = true;
        } catch (IOException ex) {
            isSuccess = false;
        } finally {
            try {
                if (inSt != null) {
                    inSt.close();
                }
            } catch (IOException fsf) {
                isSuccess = false;
            } // End try..catch
        } // End try

        if (isSuccess == true) {
            // On success the backup is deleted, so no .bak file is left behind.
            if (bkFile.delete()) {

            }
            OMALogging.getInstance().write(
                OMALogging.cDebug,
                "Inimodifier.flush : " + "Operation is successful."
            );
        } else {
            // On failure the partly written file is deleted and the backup is renamed back to the
            // original name. Both steps have to happen in this order, because renaming onto an
            // existing file may fail.
            if (fnFile.delete()) {
                OMALogging.getInstance().write(
                    OMALogging.cDebug,
                    "Inimodifier.flush : " + "Delete is successful."
                );
            }
            orFile1 = new File(sfName);
            try {
                if (bkFile.renameTo(orFile1)) {
                    OMALogging.getInstance().write(
                        OMALogging.cDebug,
                        "Inimodifier.flush : " + "Rename again Succeded."
                    );
                }
            } catch (SecurityException se) {} catch (NullPointerException ne) {}
        }
    } // End flush

    /**
     * Modify the text which is in particular block. If the block name is empty
     * then the key is searched in the whole file, else it will be in the
     * block.
     * 
     * @param blockName
     *            name of the block
     * @param key
     *            text need to be modified
     * @param newValue
     *            new value of the key
     * @return true if modification successful; false otherwise
     */
    public boolean modifycontent(String blockName, String key, String newValue) {
        boolean result = false;
        int i = 0;
        int pos = 0;
        int elemlength = 0;
        int num = 0;
        String element = null;
        String elementa = null;
        String elementaa = null;
        String newblcName = null;
        String newconValue = newValue;

        // An empty block name searches the whole file through modcontwoblc.
        if (blockName.compareTo("") != 0) {
            newblcName = "[" + blockName + "]";
            int vectorHeaderElement = sMemory.indexOf(newblcName);

            elemlength = sMemory.size();
            for (i = vectorHeaderElement + 1;
                    i < elemlength;
                    i++) {
                try {
                    element = sMemory.elementAt(i).toString();
                } catch (ArrayIndexOutOfBoundsException abc) {
                    ;
                }
                // The search covers only the lines between the block header and the next line
                // starting with '['. Blank lines and lines starting with '#' or ';' are skipped.
                if (element.startsWith("[")) {
                    break;
                } else if (element.trim().length() == 0
                           || element.startsWith("#")
                           || element.startsWith(";")) {
                    continue;
                } else {
                    pos = element.indexOf("=");
                    if (pos < 0) {
                        continue;
                    }
                    // The key is the trimmed text before the first '='. For example, "  port = 80"
                    // gives the key "port".
                    elementa = element.substring(num, pos).trim();
                    if (elementa.compareTo(key) == 0) {
                        try {
                            // The whole line is rebuilt as key=newValue, without spaces. For
                            // example, "port = 80" with "81" becomes "port=81". Every matching
                            // line in the block is rewritten, not just the first.
                            newconValue = key;
                            newconValue += "=";
                            newconValue += newValue;
                            sMemory.setElementAt(newconValue, i);
                            result = true;
                        } catch (ArrayIndexOutOfBoundsException as) {
                            ;
                        }
                    } // End if

                } // End if
            } // End for
        } else {
            result = modcontwoblc(key, newValue);
        }
        return result;
    } // End modifycontent

    /**
     * Modify the value of the key wherever it is in the file.
     * 
     * @param contentToMod
     *            key to be modified
     * @param newconValue
     *            new value of the key
     * @return true if modification successful; false otherwise
     */
    public boolean modcontwoblc(String contentToMod, String newconValue) {

        boolean holding = false;
        int pos = 0;
        int num = 0;
        String element = null;
        String elementa = null;
        String elementaa = null;

        Enumeration en = sMemory.elements();
        while (en.hasMoreElements()) {
            String content = en.nextElement().toString();
            if (content.trim().length() == 0 || content.startsWith("#")) {
                continue;
            } else {
                if (content.startsWith(";")) {
                    continue;
                } else if (content.startsWith("[")) {
                    continue;
                } else {
                    pos = content.indexOf("=");
                    if (pos < 0) {
                        continue;
                    }
                    // Matching works the same way as in modifycontent, but across all blocks, so
                    // the same key in several blocks is changed in each of them.
                    elementa = content.substring(num, pos).trim();
                    if (elementa.compareTo(contentToMod) == 0) {
                        // The index is looked up by the line's text, which gives the first line in
                        // the vector with exactly that content.
                        int vectorHeaderElement = sMemory.indexOf(content);
                        try {
                            String tempconVal = contentToMod;
                            tempconVal += "=";
                            tempconVal += newconValue;
                            sMemory.setElementAt(tempconVal, vectorHeaderElement);
                            holding = true;
                        } catch (ArrayIndexOutOfBoundsException asc) {}
                    }
                }
            }
        }
        return holding;
    }

    /**
     * This method will modify the particular key pair by appending ; and the
     * value to the line.
     * 
     * @param blockName
     *            Name of the block.
     * @param key
     *            primary key to be modified.
     * @param value
     *            value which is to be added to the key.
     * @return boolean value true is modified successfully; false otherwise.
     * @see Inimodifier#modappcontwoblc(java.lang.String, java.lang.String)
     */
    public boolean modappcontent(String blockName, String key, String value) {
        boolean result = false;
        int i = 0;
        int pos = 0;
        int newpos = 0;
        int vectorHeaderElement = -1;
        String etemp = null;
        String element = null;
        String TempelementElement = null;
        String elementa = null;
        String newblcName = null;

        if (blockName.compareTo("") != 0) {
            newblcName = "[" + blockName + "]";
            vectorHeaderElement = sMemory.indexOf(newblcName);
            newpos = sMemory.size();
            for (i = vectorHeaderElement + 1; i < newpos; i++) {
                try {
                    element = sMemory.elementAt(i).toString();
                } catch (ArrayIndexOutOfBoundsException ex) {}
                if (element.startsWith("[")) {
                    break;
                } else if (element.trim().length() == 0
                           || element.startsWith("#")
                           || element.startsWith(";")) {
                    continue;
                } else {
                    pos = element.indexOf("=");
                    if (pos < 0) {
                        continue;
                    }
                    // The key is the trimmed text before the first '='.
                    TempelementElement = element.substring(0, pos).trim();
                    if (TempelementElement.compareTo(key) == 0) {
                        try {
                            etemp = element;
                            // The existing line is kept whole, and ';' plus the value is added to
                            // its end. For example, "list=a" with "b" becomes "list=a;b".
                            etemp += ";";
                            etemp += value;
                            sMemory.setElementAt(etemp, i);
                            result = true;
                        } catch (ArrayIndexOutOfBoundsException ae) {}
                    } // End if

                } // End if
            } // End for
        } else {
            result = modappcontwoblc(key, value);
        }
        return result;
    } // End modappcontent

    /**
     * This method will modify the particular key pair by appending ; and the
     * value to the line, wherever it is in the file.
     * 
     * @param contentToMod
     *            primary key to be modified.
     * @param newconValue
     *            value which is to be added to the key.
     * @return boolean value true is modified successfully; false otherwise.
     */
    public boolean modappcontwoblc(String contentToMod, String newconValue) {

        boolean holding = false;
        int pos = 0;
        int num = 0;
        String featureElement = null;
        String element = null;
        String elementa = null;

        Enumeration en = sMemory.elements();
        while (en.hasMoreElements()) {
            String featureConfContent = en.nextElement().toString();
            if (featureConfContent.trim().length() == 0
                || featureConfContent.startsWith("#")) {
                continue;
            } else {
                if (featureConfContent.startsWith(";")) {
                    continue;
                } else if (featureConfContent.startsWith("[")) {
                    continue;
                } else {
                    pos = featureConfContent.indexOf("=");
                    if (pos < 0) {
                        continue;
                    }
                    // This is the same matching as modappcontent, applied to every block in the
                    // file.
                    elementa = featureConfContent.substring(num, pos).trim();
                    if (elementa.compareTo(contentToMod) == 0) {
                        int vectorHeaderElement = sMemory.indexOf(
                                featureConfContent);
                        try {
                            String tempconVal = featureConfContent;
                            tempconVal += ";";
                            tempconVal += newconValue;
                            sMemory.setElementAt(tempconVal, vectorHeaderElement);
                            holding = true;
                        } catch (ArrayIndexOutOfBoundsException asc) {}
                    }
                }
            }
        }
        return holding;
    }

    /**
     * This method will delete the particular key pair from the vector
     * 
     * @param blockName
     *            name of the block
     * @param key
     *            primary key
     * @return boolean value true if deleted successfully; false otherwise
     * @see Inimodifier#delcontwoblc(java.lang.String)
     */
    public boolean deletecontent(String blockName, String key) {
        boolean result = false;
        int i = 0;
        int num = 0;
        int lenth = 0;
        int pos = 0;
        String elementa = null;
        String element = null;
        String elementaa = null;
        String newblcName = null;

        if (blockName.compareTo("") != 0) {
            newblcName = "[" + blockName + "]";

            int vectorHeaderElement = sMemory.indexOf(newblcName);

            lenth = sMemory.size();
            // Only lines between the block header and the next '[' line are checked. Blank lines
            // and lines starting with '#' or ';' are skipped.
            for (i = vectorHeaderElement + 1; i < lenth; i++) {
                try {
                    element = sMemory.elementAt(i).toString();
                } catch (ArrayIndexOutOfBoundsException abc) {
                    ;
                }
                if (element.startsWith("[")) {
                    break;
                } else if (element.trim().length() == 0
                           || element.startsWith("#") || element.startsWith(";")) {
                    continue;
                } else {
                    pos = element.indexOf("=");
                    if (pos < 0) {
                        continue;
                    }
                    // The key is the trimmed text before the first '='. The whole line is removed,
                    // including its value.
                    String deleteElement = element.substring(num, pos).trim();
                    if (deleteElement.compareTo(key) == 0) {
                        try {
                            sMemory.removeElementAt(i);
                            result = true;
                            i--;
                        } catch (ArrayIndexOutOfBoundsException as) {
                            ;
                        }
                    } // End if
                } // End if
            } // End for
        } else {
            result = delcontwoblc(key);
        }
        return result;
    } // End deletecontent

    /**
     * This method will delete the particular key pair from the vector
     * 
     * @param contentToDel
     *            String to be deleted
     * @return boolean value true if deleted successfully; false otherwise
     */
    public boolean delcontwoblc(String contentToDel) {
        boolean returnState = false;
        int pos = 0;
        int num = 0;
        String element = null;
        String elementa = null;

        Enumeration en = sMemory.elements();
        while (en.hasMoreElements()) {
            element = en.nextElement().toString();
            if (element.trim().length() == 0 || element.startsWith("#")) {
                continue;
            } else {
                if (element.startsWith(";")) {
                    continue;
                } else if (element.startsWith("[")) {
                    continue;
                } else {
                    pos = element.indexOf("=");
                    if (pos < 0) {
                        continue;
                    }
                    elementa = element.substring(num, pos).trim();
                    if (elementa.compareTo(contentToDel) == 0) {

                        // The line is removed by the index of its first identical text in the
                        // vector.
                        int vectorHeaderElement = sMemory.indexOf(element);

                        try {
                            sMemory.removeElementAt(vectorHeaderElement);
                            returnState = true;
                            en = sMemory.elements();
                        } catch (ArrayIndexOutOfBoundsException asc) {}
                    }
                }
            }
        }
        return returnState;
    }

    /**
     * Return all the contents of the vector arranged in the form of key=value.
     * Make sure the you are using unique key for each value
     * 
     * @return complete contents in the form of Hashtable
     */
    public Hashtable storeContent() {
        int pos = 0;
        int i = 0;
        String key = null;
        String value = null;
        String allcontent = null;

        Hashtable storedTable = new Hashtable();

        Enumeration en = sMemory.elements();
        while (en.hasMoreElements()) {
            allcontent = en.nextElement().toString();
            // Blank lines, comments starting with '#' or ';', and block headers are left out.
            // Block names are ignored, so the same key in two blocks keeps only the value read
            // last.
            if (allcontent.trim().length() == 0 || allcontent.startsWith("#")) {
                continue;
            } else if (allcontent.startsWith(";")) {
                continue;
            } else if (allcontent.startsWith("[")) {
                continue;
            } else {
                try {
                    pos = allcontent.indexOf("=");
                } catch (NullPointerException ne) {}
                try {
                    // Both the key and the value are trimmed. For example, " k = v " gives key "k"
                    // and value "v". An empty value such as "k=" is stored as "".
                    key = allcontent.substring(i, pos).trim();
                    value = allcontent.substring(pos + 1).trim();
                } catch (IndexOutOfBoundsException i1) {} // End try..catch
                try {
                    // Hashtable.put rejects null keys and values, and that error is ignored here.
                    storedTable.put(key, value);
                } catch (NullPointerException ne1) {}
            } // End if
        } // End while
        return storedTable;
    } // End storeContent()

    /**
     * Returns the value of particular content in the vector
     * 
     * @param len
     *            particular content whose value is to be returned
     * @return value of the given key
     */
    public String getContent(String len) {
        String allcontent = null;
        String returnString = null;
        int pos = 0;
        int i = 0;

        Enumeration en = sMemory.elements();
        while (en.hasMoreElements()) {
            allcontent = en.nextElement().toString();
            if (allcontent.trim().length() == 0 || allcontent.startsWith("#")) {
                continue;
            } else if (allcontent.startsWith(";")) {
                continue;
            } else if (allcontent.startsWith("[")) {
                continue;
            } else {
                pos = allcontent.indexOf("=");
                // Every line with a matching key is checked, so the value from the last match in
                // the file is returned. If there is no match, the result is null.
                if (pos >= 0 && allcontent.substring(i, pos).trim().compareTo(len) == 0) {
                    returnString = allcontent.substring(pos + 1).trim();
                }
            } // End if
        } // End while
        return returnString;
    } // End getContent()

    /**
     * Returns the value of particular content in the vector
     * 
     * @param getblockName
     *            name of the block
     * @param len
     *            particular content whose value is to be returned
     * @return value of the given key; empty string if it is not in the block
     */
    public String getBlcContent(String getblockName, String len) {
        String value = "";
        String allcontent = null;
        int pos = 0;
        int i = 0;
        String newblcName = null;
        // With an empty block name this delegates to getContent, which returns null rather than ""
        // when the key is absent.
        if (getblockName.compareTo("") != 0) {
            newblcName = "[" + getblockName + "]";
            int vectorHeaderElement = sMemory.indexOf(newblcName);

            int getlengthOfVector = sMemory.size();
            for (int j = vectorHeaderElement + 1; j < getlengthOfVector; j++) {
                try {
                    allcontent = sMemory.elementAt(j).toString();
                } catch (ArrayIndexOutOfBoundsException ab) {}
                // The scan stops at the next block header, so keys in other blocks are never
                // returned. Within the block, the last matching line wins.
                if (allcontent.startsWith("[")) {
                    break;
                } else if (allcontent.trim().length() == 0
                           || allcontent.startsWith("#")
                           || allcontent.startsWith(";")) {
                    continue;
                } else {
                    pos = allcontent.indexOf("=");
                    if (pos < 0) {
                        continue;
                    }
                    if (allcontent.substring(i, pos).trim().compareTo(len) == 0) {
                        // The value is the trimmed text after the first '='. For example, "k =
                        // a=b" gives "a=b".
                        value = allcontent.substring(pos + 1).trim();
                    }
                } // End if
            } // End for
        } else {
            value = getContent(len);
        }
        return value;
    } // End getBlcContent()

    /**
     * Prints all key/value pairs of a sample .ini file.
     * 
     * @param args
     *            not used
     */
    public static void main(String[] args) {
        Inimodifier overall = new Inimodifier(
                "C:/Program Files/Dell/OpenManage/iws/config/country_codes.ini");

        Hashtable result_v = new Hashtable();
        int counter = 0;
        // Keys come back in Hashtable order, not file order. counter only numbers the printed
        // pairs.
        result_v = overall.storeContent();
        Enumeration enum1 = result_v.keys();
        while (enum1.hasMoreElements()) {
            String key = (String) enum1.nextElement();
            String value = (String) result_v.get(key);
            System.out.println("NVPAIR : " + key + "----" + value + "cnt = " +
                               counter);
            counter++;
        }
    }
} // End Inimodifier
