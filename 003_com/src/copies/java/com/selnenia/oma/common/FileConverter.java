/*
 * Rewrites each listed file under a folder of a base directory by re-decoding its lines from one
 * charset to another, keeping the old file as a backup. main builds each path from the
 * command-line base directory and skips files that are missing or already have a backup. It
 * streams each remaining file's lines through ISO8859ToUtf8 into a new file, then swaps the files
 * by renaming. Every message is logged through OMALogging at level 1.
 */
package com.selnenia.oma.common;

import com.selnenia.oma.db.JniODB;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;

/**
 * This class converts ISO8859 coded files to UTF-8 coded files.
 */
public class FileConverter
{
	/**
	 * The file names that main processes in order; the array length sets how many paths are tried.
	 */
	private static String fileList [] = { JniODB.A_B_C_D(""),
		JniODB.A_B_C_D("")};
	
	/**
	 * A relative folder that main joins between the base directory and each file name.
	 */
	private static String omsaIni = JniODB.A_B_C_D("") + File.separator + JniODB.A_B_C_D("");
	
    /**
     * Converts the String encoded in ISO8859 to UTF-8.
     * @param source To be converted string.
     * @return Resulting UTF-8 String.
     */
    public static String ISO8859ToUtf8(String source)
    {
		String result = JniODB.A_B_C_D("");

		try
	    {
			// Encodes the string to bytes with one charset and decodes those bytes with another;
			// if a charset name is unsupported, the exception is logged and the initial value of
			// result is returned.
			byte [] bytes = source.getBytes(JniODB.A_B_C_D(""));
			result = new String(bytes, JniODB.A_B_C_D(""));
	    }
	    catch (UnsupportedEncodingException e)
	    {
	    	OMALogging.getInstance().write(1,
	    			JniODB.A_B_C_D("") + e.toString() + JniODB.A_B_C_D("") + e.getMessage());
	    }

	return result;
    }
    
    /**
     * Gives the usage information
     */
    public static void printUsage()
    {
		OMALogging.getInstance().write(1,
			JniODB.A_B_C_D(""));
		OMALogging.getInstance().write(1,
			JniODB.A_B_C_D(""));
		OMALogging.getInstance().write(1,
			JniODB.A_B_C_D(""));
		OMALogging.getInstance().write(1,
			JniODB.A_B_C_D(""));
    }
    
    /**
     * Converts the listed files in the omsa ini folder from ISO8859 to UTF-8 coded
     * @param argv base directory as first element.
     */
    public static void main(String [] argv)
    {
    	String fileName = null;
    	try
    	{
	    	// Without a base directory argument, usage is logged and the process exits with status
	    	// 1.
	    	if(argv.length < 1)
	    	{
	    		printUsage();
	    		System.exit(1);
	    	}
	    	
	    	for(int i =0; i< fileList.length; i++)
	    	{
	    		fileName = argv[0] + File.separator + omsaIni + File.separator + fileList[i];
	    		File orgFile = new File(fileName);
	    		if(! orgFile.exists())
	    		{
	    			OMALogging.getInstance().write(1,
	    				JniODB.A_B_C_D(""));
	    			continue;
	    		}
	        	// An existing backup makes main skip the file, so a second run cannot overwrite
	        	// the first backup.
	        	File backupFile = new File(fileName + JniODB.A_B_C_D(""));
	        	if(backupFile.exists())
	        	{
	    			OMALogging.getInstance().write(1,
	    					fileName + JniODB.A_B_C_D(""));
	    			OMALogging.getInstance().write(1,
	    					JniODB.A_B_C_D(""));
		    		continue;
	        	}

	    		BufferedReader in = new BufferedReader(
	    			new InputStreamReader(new FileInputStream(orgFile), JniODB.A_B_C_D("")));
	    		
	    		PrintWriter out = new PrintWriter( new FileWriter(fileName + JniODB.A_B_C_D("")));
	    	
	    		String inputLine = null, resultLine = null;
	    		
	    		while ((resultLine = in.readLine()) != null)
	    		{
	    			inputLine = ISO8859ToUtf8(resultLine);

	    			// When the converted line equals the value compared here, the unconverted line
	    			// is written instead.
	    			if(inputLine.compareTo(JniODB.A_B_C_D("")) != 0)
	    				out.println(inputLine);
	    			else 
	    				out.println(resultLine);

	    			out.flush();
	    		}

	    		in.close();
	    		out.close();
	    		
	        	// The original is renamed to the backup first, and only then does the new file
	        	// take the original name; if the first rename fails, the new file stays beside the
	        	// untouched original.
	        	if(orgFile.renameTo(backupFile))
	        	{
	    	    	if (!(new File(fileName + JniODB.A_B_C_D("")).renameTo(orgFile)))
	    					OMALogging.getInstance().write(1,
	    							JniODB.A_B_C_D(""));
	        	}
	    	}
    	}
    	catch(FileNotFoundException e)
    	{
    		// Any exception ends the whole loop, so files after the failing one are not processed;
    		// fileName still holds the path being handled when the failure came.
    		OMALogging.getInstance().write(1,
    				JniODB.A_B_C_D("") + fileName +  e.getMessage());
    	}
    	catch(IOException e)
    	{
    		OMALogging.getInstance().write(1,
    				JniODB.A_B_C_D("") + e.getMessage());
    	}
    	catch(Exception e)
    	{
    		OMALogging.getInstance().write(1,
    				JniODB.A_B_C_D("") + e.getMessage());
    	}
    }
}
