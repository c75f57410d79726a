package com.selnenia.oma.servlet.common;

import com.selnenia.oma.common.OMALogging;
import com.selnenia.oma.db.DataBridgeBroker;
import com.selnenia.oma.db.IOMADataBridge;
import com.selnenia.oma.db.JniODB;

import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;

/**
 * OMASessionBindListener is instantiated to listen for any changes
 * to the HttpSessionBinding.
 */

public class OMASessionBindListener implements HttpSessionBindingListener {

    /**
     * Notification method that notifies that an object has been bound to the session.
     * @param event {@link HttpSessionBindingEvent}.
     */
    public void valueBound(HttpSessionBindingEvent event) {
        OMALogging.getInstance().write(OMALogging.cDebug, JniODB.A_B_C_D("")+event.getName());
    }

    /**
     * Notification method that notifies that an object has been unbound from the session.
     * @param event {@link HttpSessionBindingEvent}.
     */
    public void valueUnbound(HttpSessionBindingEvent event) {
        OMALogging.getInstance().write(OMALogging.cDebug, JniODB.A_B_C_D("")+event.getName());
        try {
            IOMADataBridge dBridge = DataBridgeBroker.getInstance().getDataBridge(JniODB.A_B_C_D(""));
            String sendCmdArgs[] = new String [4];
            sendCmdArgs[0] = JniODB.A_B_C_D("");
            sendCmdArgs[1] = JniODB.A_B_C_D("")+event.getSession().getId();
            sendCmdArgs[2] = JniODB.A_B_C_D("");
            sendCmdArgs[3] = JniODB.A_B_C_D("");
            String result = dBridge.sendCmd(sendCmdArgs);
            OMALogging.getInstance().write(OMALogging.cDebug, JniODB.A_B_C_D("")+result);
        }
        catch (Exception e) {
            OMALogging.getInstance().write(OMALogging.cDebug, JniODB.A_B_C_D("")+e);
        }
    }
}
