/*
 * Command-line tool that repairs the encoding of two ini files under <install>/omsa/ini. main
 * reads each file as UTF-8, passes every line through ISO8859ToUtf8 and writes the results to a
 * .new file. It then renames the original to .org and moves the .new file into its place. An
 * existing .org file marks a file as already converted, and that file is skipped.
 */
package com.selnenia.oma.common;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;

public class FileConverter {
	
	/**
	 * Turns the text into ISO-8859-1 bytes and decodes them as UTF-8, which undoes UTF-8 text read
	 * as Latin-1: "Ã©" gives the bytes C3 A9, which decode to "é". Characters outside ISO-8859-1
	 * become '?' first. The result is empty if the encoding lookup fails.
	 */
	public static String ISO8859ToUtf8(String iniDetails) {
		String convertedInputValue = "";
		try {
				byte convertedValue[] = iniDetails.getBytes("ISO-8859-1");
				convertedInputValue = new String(convertedValue, "UTF-8");
	        } catch (UnsupportedEncodingException uee) {
	        	OMALogging.getInstance().write(OMALogging.cError, "FileConverter.ISO8859ToUtf8: exception " + uee.toString() + ": " + uee.getMessage());
	}					
        return convertedInputValue;
	}
	private static String fileList[] =  {
										"dcisdy32.ini",
				    					"dccody32.ini"
						};
	private static String omsaIni = "omsa" + File.separator + "ini";

	public static void printUsage(){
		OMALogging.getInstance().write(OMALogging.cError, "Wrong Usage..");
    	OMALogging.getInstance().write(OMALogging.cError, "Usage help");
    	OMALogging.getInstance().write(OMALogging.cError, "java -cp . FileConverter <InstallPath>");
    	OMALogging.getInstance().write(OMALogging.cError, "<InstallPath> - Absolute path of OpenManage installation folder");
	}
	
 
	public static void main(String[] argList) {
				String fileName = null;
		try {

				// With no install path, the usage text is logged and the JVM exits with status 1.
				if(argList.length < 1 ){
					FileConverter.printUsage();
					System.exit(1);
				}
				
				int listlen = fileList.length;
				for(int file = 0; file < listlen; file++){
					fileName = argList[0] + File.separator + omsaIni + File.separator + fileList[file];
					
					File infile = new File(fileName);
					if(!infile.exists()){
						OMALogging.getInstance().write(OMALogging.cError, "File Not Found");
					}else{
						File outfile = new File(fileName + ".org");
						if(outfile.exists()){
							OMALogging.getInstance().write(OMALogging.cError, fileName + ".org is already present");
							OMALogging.getInstance().write(OMALogging.cError, "It seems Encoding Correction has been done Already");
						} else {
							BufferedReader inFileRead = new BufferedReader(new InputStreamReader(new FileInputStream(infile), "UTF-8"));
							// FileWriter writes the .new file in the platform default charset.
							PrintWriter outFileWrite = new PrintWriter(new FileWriter(fileName + ".new"));
						
							String inStreamLine = null;
							String outStreamLine = null;
		
						while ((inStreamLine = inFileRead.readLine()) != null) {
							
							String encodedInputString = FileConverter.ISO8859ToUtf8(inStreamLine);
							// An empty result, from an empty line or a failed conversion, falls
							// back to writing the input line unchanged.
							if (encodedInputString.compareTo("") != 0) {
								outStreamLine = encodedInputString;
								outFileWrite.println(outStreamLine);
								outFileWrite.flush();
							} else {
								outFileWrite.println(inStreamLine);
								outFileWrite.flush();
							}
								
						}

							inFileRead.close();
							outFileWrite.close();
							// keep the original as .org and move the converted file into its place
							if(infile.renameTo(outfile)){
								if(!(new File(fileName + ".new").renameTo(infile))){
									OMALogging.getInstance().write(OMALogging.cError, "Could not rename the modified File");
								}
							}
					}
				}
			}
		} catch (FileNotFoundException e) {
			OMALogging.getInstance().write(OMALogging.cError, "Unable to Find the file :"+fileName+e.getMessage());
		} catch (IOException e) {
				OMALogging.getInstance().write(OMALogging.cError, "Unable to Do IO Operation"+e.getMessage());
		} catch (Exception e) {
				OMALogging.getInstance().write(OMALogging.cError, "Exception Occured"+e.getMessage());
		}
	}
}
