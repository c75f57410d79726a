/*
 * Applies a serial-over-LAN form by sending four setobject commands, in order, to the SOL config
 * object: enable, non-volatile bit rate, volatile bit rate and authentication privilege level. One
 * array is reused, and only its setid and value slots change between sends. A SetResponseException
 * stops the sequence and is rethrown after logging. Other exceptions are logged, and the display
 * path is still returned.
 */
package com.selnenia.hip.webplugins;

import com.selnenia.oma.common.OMALogging;
import com.selnenia.oma.common.SetResponseException;
import com.selnenia.oma.servlet.common.OMAWPUtil;
import com.selnenia.oma.webplugins.OMASubmitWebPlugin;

import javax.servlet.http.HttpServletRequest;

import org.w3c.dom.Element;

public class SetBmcSolWebPlugin extends OMASubmitWebPlugin
{
	private static final OMALogging _log = OMALogging.getInstance();

	public int getRequiredUserRights()
	{
		return 3;
	}

	public String getXMLStringFromWebPlugin(HttpServletRequest req)
	{
		return null;
	}

    public String setDataFromForm(HttpServletRequest request)
    {

             String targetServlet = null;
             try
             {
                   String daName = "dceda";

                   // EnableSOL is a checkbox: an absent parameter gives "false" and a present one
                   // gives "true".
                   String SOLEnable =request.getParameter("EnableSOL")==null?"false":"true";
                   String NonVolatile=request.getParameter("BitRateVolatile");
                   String Volatile =request.getParameter("BitRateVolatile");
                   String MaxUser =request.getParameter("MaxUserPriv");

                  try
                  {
                        // Slot 1 holds the setid and slot 3 the single name=value argument; both
                        // are overwritten before each send.
                        String setcmd[]={"omacmd=setobject","", "ons=Root/MainSystemChassis/EMPObj/EMPSOLConfigObj",""};
                        setcmd[1] ="setid=setempSOLEnable";
                        setcmd[3] ="SOLEnable="+SOLEnable;
                        Element rspData =sendCmdToDA(daName, setcmd);
					    OMAWPUtil.checkForSetError(rspData);

                        setcmd[1] ="setid=setempSOLBitRateNonVolatile";
                        setcmd[3] ="SOLBitRateNonVolatile="+NonVolatile;
                        rspData =sendCmdToDA(daName, setcmd);
                        OMAWPUtil.checkForSetError(rspData);
                        
                        setcmd[1] ="setid=setempSOLBitRateVolatile";
                        setcmd[3] ="SOLBitRateVolatile="+Volatile;
                        rspData =sendCmdToDA(daName, setcmd);
                        OMAWPUtil.checkForSetError(rspData);

                        // MaxUserPriv is sent unchanged as SOLAuthenPrivilegeLevel; a missing
                        // parameter becomes the text "null".
                        setcmd[1] ="setid=setempSOLAuthen";
                        setcmd[3] ="SOLAuthenPrivilegeLevel="+MaxUser;
                        rspData =sendCmdToDA(daName, setcmd);
						OMAWPUtil.checkForSetError(rspData);

                                }
                      catch (SetResponseException e)
                                {
                                              // Rethrown after logging, so a failed set reaches
                                              // the caller instead of the redirect.
                                              _log.write(1, e.toString());
                                               throw e;
                                }
                      catch (Exception e)
                                {
                                     // Non-set failures are only logged: the remaining commands
                                     // are skipped and the redirect below is returned.
                                     _log.write(1, e.toString());
                                 }

            }


            catch (SetResponseException e2)
            {
                        _log.write(1, e2.toString());
                        throw e2;
            }
            catch (Exception e)
            {
                        _log.write(1, e.toString());
            }

            targetServlet = "/servlet/DataArea?plugin=com.selnenia.hip.webplugins.BMCSOLWebPlugin";
            return targetServlet;

    }

            }
