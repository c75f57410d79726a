package com.selnenia.oma.servlet.secure;

import com.selnenia.oma.servlet.common.OMASecureServlet;
import com.selnenia.oma.servlet.common.OMAWPUtil;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * As forms submit to this servlet, they are directed to the associated 
 * plugin class. Each plugin is responsible for continuing on the process.
 */
public class SubmitFormServlet extends OMASecureServlet {

    public void doPost(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        
        OMAWPUtil wpUtil = new OMAWPUtil();
        wpUtil.submitWebPlugin(request, response, getLocale(request, response), getContentHeader(), getDocumentBase(request, response));

    }
}
