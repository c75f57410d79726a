/*
 * Base class for command-line plugins. It reads named values from request arguments of the form
 * name=value, checks them against a table of expected parameters, and builds XML response objects
 * paired with an XSL file path for display. Subclasses implement getRequiredUserRights,
 * sendRequest and destroyCLIP. The typed getters all share getParamValueByName for their lookups.
 * doCmdCheck returns null when a request passes and an error response otherwise,
 * setRespObjUsageXML wraps a result buffer with its message ID and subcommand, and sendCmdToDA
 * forwards raw arguments to the data bridge for a study.
 */
package com.selnenia.oma.cliplugins;

import com.selnenia.oma.common.InitializationException;
import com.selnenia.oma.common.InvalidRequestException;
import com.selnenia.oma.common.OMACSUtil;
import com.selnenia.oma.common.OMALogging;
import com.selnenia.oma.db.DataBridgeBroker;
import com.selnenia.oma.db.IOMADataBridge;

import java.io.File;

public abstract class AOMACLIPlugin implements IOMACLIPlugin
{
 //Constants for OMA client interface

 static protected final int MAX_CMD_LENGTH = 15;
 /**
  * Names of the request parameters read by the getters below; lookups match them ignoring case.
  */
 static protected final String OCR_REQ_CMD_NAME = "clpcmd";
 static protected final String OCR_REQ_SUBCMD_NAME = "clpsubc";
 static protected final String OCR_REQ_OUTPUTFMT_NAME = "clpoutfmt";
 static protected final String OCR_REQ_USAGE_NAME = "clpusage";
 static protected final String CLDB_REQ_SHOWNVPAIR_NAME = "clpshownvps";
 static protected final String OCR_REQ_USERRIGHTS_NAME = "clpusrmask";
 static protected final String OCR_REQ_USERINFO_NAME = "clpusrinfo";
 static protected final String OCR_REQ_USERINFO_VALUE = "cliuser";

 /**
  * Output format codes; getOutputFormat returns the clpoutfmt value as an int to compare against
  * these.
  */
 public static final int OCR_OUTPUT_FORMAT_UNKNOWN = -1;
 public static final int OCR_OUTPUT_FORMAT_LIST = 0;
 public static final int OCR_OUTPUT_FORMAT_TABLE = 1;
 public static final int OCR_OUTPUT_FORMAT_SSV = 2;
 public static final int OCR_OUTPUT_FORMAT_XML = 3;
 public static final String CLI_LUCLP_XSL_FNAME = "luclp.xsl";

 protected String getParamValue(String param) {
   int i;
	// Returns everything after the first '=', so "a=b=c" gives "b=c"; with no '=' indexOf is -1
	// and the whole string comes back.
	i = param.indexOf("=");
	return param.substring(i+1);
 }

 protected String getParamName(String param) {
  int i;
  i = param.indexOf("=");
  // Precondition: param contains '='; otherwise substring(0, -1) throws
  // StringIndexOutOfBoundsException, which is why the search loops test indexOf first.
  return param.substring(0, i);
 }

 /**
  * Returns the index of the first argument whose name matches nvName ignoring case, or -1;
  * arguments without '=' are skipped.
  */
 protected int getParamIndexByName(String params[], String nvName) {
  int i;

  for (i=0; i < params.length; i++)
   if (params[i].indexOf("=") != -1 && getParamName(params[i]).equalsIgnoreCase(nvName))
	return i;

  return -1;
 }

 /**
  * Same search as getParamIndexByName but returns the value; null means absent, while "name="
  * yields an empty string.
  */
 protected String getParamValueByName(String params[], String nvName) {
  int i;

  for (i=0; i < params.length; i++)
   if (params[i].indexOf("=") != -1 && getParamName(params[i]).equalsIgnoreCase(nvName))
    return getParamValue(params[i]);

  return null;
 }

 protected String getCmd(String params[]) {
  return getParamValueByName(params, OCR_REQ_CMD_NAME);
 }

 protected String getSubCmd(String params[]) {
  return getParamValueByName(params, OCR_REQ_SUBCMD_NAME);
 }

 protected String getUserInfo(String params[]) {
  return getParamValueByName(params, OCR_REQ_USERINFO_NAME);
 }

 protected int getUserRightsMask(String params[]) {
  // The parameter must be present and a decimal integer, otherwise Integer.parseInt throws
  // NumberFormatException, null included.
  return Integer.parseInt(getParamValueByName(params, OCR_REQ_USERRIGHTS_NAME));
 }

 protected int getOutputFormat(String params[]) {
  // Same rule as the rights mask: absent or non-numeric input throws NumberFormatException.
  return Integer.parseInt(getParamValueByName(params, OCR_REQ_OUTPUTFMT_NAME));
 }

 protected boolean isUsageHelp(String params[]) {
  // Boolean.valueOf gives true only for "true" in any letter case, so an absent or misspelled
  // value reads as false.
  return Boolean.valueOf((getParamValueByName(params,OCR_REQ_USAGE_NAME))).booleanValue();
 }

 protected boolean showNVPairs(String params[]) {
  return Boolean.valueOf((getParamValueByName(params,CLDB_REQ_SHOWNVPAIR_NAME))).booleanValue();
 }

 protected boolean doNVTypeCheck (String userStr, int type, String strVal) {
	 //returns true if possitive match, false - otherwise
	 //should get overridden by subclasses
	 return true;
 }

 /**
  * Looks up the data bridge for studyName and returns its reply; either exception is logged at
  * level 1 and swallowed, leaving the empty string as the result.
  */
 public String sendCmdToDA(String studyName, String cmdArgs[]){
	IOMADataBridge open4Browse = null;
	String strJSON = "";
        try {
		open4Browse = DataBridgeBroker.getInstance().getDataBridge(studyName);
                try {
                 strJSON += open4Browse.sendCmd(cmdArgs);
                } catch (InvalidRequestException ire) {
                   _log.write(1, "AOMACLIPlugin.sendCmdToDA: InvalidRequestException: "+ire.toString());
                }
        } catch ( InitializationException ce ) {
                   _log.write(1, "AOMACLIPlugin.sendCmdToDA: Initialization Exception"+ce.toString());
        }
	return strJSON;
 }

 protected String  getXSLDocPath(String moduleName, String userInfo, String xslFileName){
  OMACSUtil _csUtil = new OMACSUtil();
  String locXslFName;

  // Tries the most specific path first, e.g. root/oma/en/US/cli/luclp.xsl, then the same without
  // the country, root/oma/en/cli/luclp.xsl.
  locXslFName = _csUtil.getOMAXSLRootPath()+"/"+moduleName+"/"+_csUtil.getOSLanguage()+"/"
			+_csUtil.getOSCountry()+"/"+userInfo+"/"+xslFileName;
  if (new File(locXslFName).exists()) return locXslFName;
  locXslFName = _csUtil.getOMAXSLRootPath()+"/"+moduleName+"/"+_csUtil.getOSLanguage()+"/"+userInfo+"/"+xslFileName;
  if (new File(locXslFName).exists()) return locXslFName;
  // This last fallback is returned without an existence check.
  return _csUtil.getOMAXSLRootPath()+"/"+moduleName+"/"+userInfo+"/"+xslFileName;
 }

 protected CLIPCmdResponse setRespObjUsageXML(String params[], int xmlRespID, String bufXML, String usageXSLFName) {
  int subLen;
  CLIPCmdResponse cmdResp = new CLIPCmdResponse();

  //construct the XML buffer and the XSL file name to be used for displaying command results

  cmdResp.dataBufType = 21;
  // clpsubc must be present, since a null subcommand fails here; a value such as
  // "showconfiguration" (17 characters) becomes "showconfigurati".
  subLen = getSubCmd(params).length();
  if (subLen > MAX_CMD_LENGTH) subLen = MAX_CMD_LENGTH;

  cmdResp.pDataBuf ="<OMA>";
  cmdResp.pDataBuf += "<CLIMsgID>"+xmlRespID+"</CLIMsgID>";
  cmdResp.pDataBuf += "<CLIShowNVPairs>"+showNVPairs(params)+"</CLIShowNVPairs>";
  cmdResp.pDataBuf += "<CLISubCommand>"+getSubCmd(params).substring(0,subLen)+"</CLISubCommand>";
  // bufXML is inserted as is, so it must already be well-formed XML; null gives an empty element.
  if (bufXML!=null) cmdResp.pDataBuf += "<CLIMsgXMLBuf>"+bufXML+"</CLIMsgXMLBuf>";
  else cmdResp.pDataBuf += "<CLIMsgXMLBuf/>";
  cmdResp.pDataBuf +="</OMA>";

  cmdResp.styleBufType = 32;
  // The style path is resolved for module "oma" and user folder "cli" through getXSLDocPath.
  cmdResp.pStyleBuf = getXSLDocPath("oma","cli",usageXSLFName);
  cmdResp.dataType = 42;
  cmdResp.retCode = 0;
  return cmdResp;
 }

 /**
  * Checks each table row in order: the row's userStr must appear as the name of some argument,
  * compared case-sensitively, unlike getParamValueByName.
  */
 protected CLIPCmdResponse doCmdCheck(NVListTable table[], String params[], String xslDocFName){
	 int found = 0, i, j;
	 int msgID = 0;
	 String badParam = null, badReading = null;
	 int badType=-1;
	 int tmpPos;
	 CLIPCmdResponse cmdResp = new CLIPCmdResponse();
	 StringBuffer xmlMsgBuf;
	 String nvopt, nvlist;

	 //loop through the command specification and check every entry
	 for (i=0; i < table.length; i++) {
		found =0;
		for (j = 0;  j < params.length; j++){
			tmpPos = params[j].indexOf("=");
			if (tmpPos != -1) {
				nvopt = params[j].substring(0, tmpPos);
			} else continue; //skip entries without a name=value form
			if (table[i].getUserStr().equals(nvopt)) {
				found = 1;
				break;
			}
			else found = 0;
		}
		// A missing parameter sets message 2 and stops checking further rows.
		if (found==0) { msgID =2; badParam=table[i].getUserStr(); badType=table[i].getType(); break;}
		switch (table[i].getProps()) {
			// For NV_MUST_FIND an empty value sets message 1; this break leaves only the switch,
			// so later rows are still checked and a later failure replaces these values.
			case NVListTable.NV_MUST_FIND: if( (nvlist=getParamValueByName(params, table[i].getUserStr()))== null ||  nvlist.equals("")) {msgID =1; badParam=table[i].getUserStr();
						badReading = nvlist; badType=table[i].getType(); break;}
					   break;

		}
	 }

	 // null signals that every row passed.
	 if (msgID == 0) return null;

	 //build the error message as XML
	 xmlMsgBuf = new StringBuffer();
	 // The error XML holds the message ID plus whichever of name, reading and type were recorded;
	 // a missing row of type 1 yields MsgID 2, Parameter and Type elements, and no Reading.
	 xmlMsgBuf.append("<OMA>");
	 xmlMsgBuf.append("<MsgID>"+msgID+"</MsgID>");
	 if (badParam!=null) xmlMsgBuf.append("<Parameter>"+badParam+"</Parameter>");
	 if (badReading!=null) xmlMsgBuf.append("<Reading>"+badReading+"</Reading>");
	 if (badType!=-1) xmlMsgBuf.append("<Type>"+badType+"</Type>");
	 xmlMsgBuf.append("</OMA>");

	 cmdResp.dataBufType = 21;
	 cmdResp.pDataBuf = xmlMsgBuf.toString();

	 cmdResp.styleBufType = 32;
	 // Unlike the usage response, the caller passes the XSL path directly, so no path lookup
	 // happens.
	 cmdResp.pStyleBuf = xslDocFName;

	 cmdResp.dataType = 42;
	 cmdResp.retCode = 0;
	 return cmdResp;
 }

 protected void finalize() throws Throwable {
  // Releases plugin resources before the superclass finalizer runs.
  destroyCLIP();

  super.finalize();  }

 public abstract int getRequiredUserRights(String params[]);
 public abstract CLIPCmdResponse sendRequest(String params[]) throws InvalidRequestException;
 public abstract void destroyCLIP();

 /**
  * Shared logger used by sendCmdToDA.
  */
 private static final OMALogging _log = OMALogging.getInstance();
}
