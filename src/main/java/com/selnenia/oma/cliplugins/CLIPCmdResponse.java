package com.selnenia.oma.cliplugins;

/**
 * Answer of a CLI plugin: the data buffer (XML) and the style buffer
 * (path of the XSL view that turns it into text), with their types and
 * the command's return code.
 */
public class CLIPCmdResponse {

	public int retCode;
	public int dataType;
	public int dataBufType;
	public int styleBufType;
	public String pDataBuf;
	public String pStyleBuf;

	public CLIPCmdResponse() {
	}
}
