package com.selnenia.omaha.ui.command;

import com.selnenia.oma.cliplugins.AOMACLIPlugin;
import com.selnenia.oma.cliplugins.CLIPCmdResponse;
import com.selnenia.oma.common.InvalidRequestException;

/**
 * <p> CLIP implementation for returning the health of the diagnostics software.</p>
 */

public class CLIPHealth extends AOMACLIPlugin
{
    

    /**
     * Not referenced in this class.
     */
    public int OLCLIP_EXECUTE_HELP_MSGID = 31;

    public static final String CLI_OLCLP_XSL_FNAME = "olhlp.xsl";


	/**
	 *  Function that returnes the minimum rights required for a specific command.
	 *
	 *  @return required rights by the command
	 */

    @Override
	public int getRequiredUserRights(String[] nvPair)
	{
		return 3;
	}

    @Override
	public int getHealth() {
        // Always reports health code 0.
        return 0;
    }


    @Override
	public String sendCmd(String [] nvPair) throws InvalidRequestException
    {
        throw new InvalidRequestException("sendCmd: unsupported method call");
    }


	@Override
	public  CLIPCmdResponse sendRequest(String [] nvPair)
	throws InvalidRequestException
	{
		// Returns no response; this plugin only answers health queries.
		return null;
	}


    @Override
	public void destroyCLIP()
    {
    }
}
