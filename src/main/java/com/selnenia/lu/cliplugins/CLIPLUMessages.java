package com.selnenia.lu.cliplugins;

import com.selnenia.oma.cliplugins.AOMACLIPlugin;
import com.selnenia.oma.cliplugins.CLIPCmdResponse;
import com.selnenia.oma.common.InvalidRequestException;

/**
 * CLI plugin that answers every request with a fixed graceful message.
 */

public class CLIPLUMessages extends AOMACLIPlugin 
{ 

        public CLIPLUMessages()
        {

            
        }
        
         
         /**
         * Returns the user rights required to call this plugin.
         * @param argv command line arguments.Refer AOMACLIPlugin for further information
         * @return user rights required to call this plugin
         */
        public int getRequiredUserRights(String[] argv)
        {
            // Required rights are 7 for every argv; the arguments are not inspected.
            return 7;
        }

       public void destroyCLIP()
       {
            
       }
       
       /**
        * Used to send the inital request to this plugin
        *@param argv  : Array of strings representing the command line arguments to be processed 
        * @return  CLIPCmdResponse object with a fixed graceful message published in pDataBuf
        * @throws InvalidRequestException declared by the plugin interface
        */
       
        public CLIPCmdResponse sendRequest(String[] argv)throws InvalidRequestException
        {
            // The reply is built only from fixed strings, so nothing in argv reaches the XML and
            // no escaping is needed.
            CLIPCmdResponse response = new CLIPCmdResponse();
            response.dataBufType = 21;
            response.pDataBuf = "";
            
            response.pDataBuf = response.pDataBuf+"<Result>";
            
            
            // The status is always -1 and the message fixed, whatever argv holds, so every request
            // gets the same graceful reply.
            response.pDataBuf = response.pDataBuf+"<SMStatus>" +"-1"+
            "</SMStatus>";
                    
            response.pDataBuf = response.pDataBuf+"<Message>" +"Graceful Message"+
            "</Message>" ;
           
            response.pDataBuf = response.pDataBuf+"</Result>";
            
            // Wrapping happens last so the <OMA> root encloses the whole <Result> element built
            // above; prepending earlier would leave <Result> outside the root.
            response.pDataBuf = "<OMA>" + response.pDataBuf + "</OMA>";
            response.styleBufType = 32;
            // The stylesheet named here renders pDataBuf, so its element names must match the tags
            // built above.
            response.pStyleBuf = getXSLDocPath("oma", "cli", "CLIPLUMessages.xsl");
            response.dataType = 41;
            response.retCode = 0;
            return response;
        }
}
