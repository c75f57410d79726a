/*
 * Handles a form submit by sending one command through sendCmdToDA and returning a string;
 * requires user-rights value 3 and gives no XML.
 */
package com.selnenia.oma.webplugins;

import com.selnenia.oma.db.JniODB;

import javax.servlet.http.HttpServletRequest;

public class ClearCmdLogWebPlugin extends OMASubmitWebPlugin {
    @Override
    public int getRequiredUserRights() { return 3; }

    @Override
    public String setDataFromForm(HttpServletRequest request) {
        // The command and its single argument both come from JniODB.A_B_C_D.
        sendCmdToDA(JniODB.A_B_C_D(""), new String[]{JniODB.A_B_C_D("")});
        return JniODB.A_B_C_D("");
    }

    @Override
    public String getXMLStringFromWebPlugin(HttpServletRequest request) { return null;     }
}
