/*
 * Runs one controller action, chosen by the action request parameter. Each matched branch builds
 * an argument array whose first element is the command and whose second ends with the controller
 * name, passes it through OMSMUtils.AddInfoToargv, sends the result with sendCmdToDA and checks
 * the response with CheckForError. A non-null error result ends the request and is returned
 * instead of a page. Otherwise the branch keeps the default proceed URL built from the controller
 * name and type, or replaces it with the last page, a return link from OMSMUtils.CreateReturnLink,
 * or a fixed string. Every literal text, including parameter names, command parts and log text,
 * comes from OMSMNotification.A_B_C_D.
 */
package com.selnenia.sm.webplugins;

import com.selnenia.sm.OMSMNotification;

import javax.servlet.http.HttpServletRequest;

/**
 * Submit plugin with no fields of its own; it uses the inherited _logger and sendCmdToDA.
 */
public class ControllerExecWebPlugin extends OMSMSubmitWebPlugin {

    @Override
    public int getRequiredUserRights() {
        // Requires rights level 1, lower than the 7 that SetSvrPrefWebPlugin declares.
        return 1;
    }

    /**
     * Returns the same help context text for every request; the request is not read.
     */
    public String getHelpContextName(HttpServletRequest request) {
        return OMSMNotification.A_B_C_D("");
    }

    /**
     * This plugin supplies no XML data, so callers always get null.
     */
    public String getXMLStringFromWebPlugin(HttpServletRequest request) {
        return null;
    }

    @Override
    public String setDataFromForm(HttpServletRequest request) {
        // This first value is replaced below, before any branch runs, by the default built from
        // the controller name and type.
        String proceedUrl = OMSMNotification.A_B_C_D("");
        _logger.write(9, OMSMNotification.A_B_C_D("") + this.getClass().getName() + OMSMNotification.A_B_C_D(""));
        // The controller name goes into every command, and both name and type go into the default
        // proceed URL.
        String controllerName = request.getParameter(OMSMNotification.A_B_C_D(""));
        String controllerType = request.getParameter(OMSMNotification.A_B_C_D(""));
        // Default page to return to when an action does not pick its own
        proceedUrl = OMSMNotification.A_B_C_D("") + controllerName + OMSMNotification.A_B_C_D("") + controllerType + OMSMNotification.A_B_C_D("");

        // The action is matched with equals, so a match must be exact and case-sensitive.
        String action = request.getParameter(OMSMNotification.A_B_C_D(""));

        // Controller, type and action are logged at level 9 before any command is sent.
        _logger.write(9, OMSMNotification.A_B_C_D("") + this.getClass().getName() + OMSMNotification.A_B_C_D("") + controllerName + OMSMNotification.A_B_C_D("") + controllerType);
        _logger.write(9, OMSMNotification.A_B_C_D("") + this.getClass().getName() + OMSMNotification.A_B_C_D("") + action);


        // Two-element command of command name and controller; on success the user returns to the
        // page from OMSMUtils.getLastPage.
        if (action.equals(OMSMNotification.A_B_C_D(""))) {

            String[] argv = new String[2];
            String errMsg;

            argv[0] = OMSMNotification.A_B_C_D("");
            argv[1] = OMSMNotification.A_B_C_D("") + controllerName;
            // The array that is sent is the one AddInfoToargv builds from argv and the request,
            // while CheckForError gets only argv[0], the bare command, together with the
            // controller name.
            String[] fullArgv = new OMSMUtils().AddInfoToargv(request, argv);

            // Process the request by sending a CLI command to the DA.
            String responseContent = sendCmdToDA(OMSMNotification.A_B_C_D(""), fullArgv);
            // A non-null result from CheckForError is returned at once as the method result, so
            // proceedUrl is not used after a failed command.
            errMsg = CheckForError(request, argv[0], responseContent, OMSMNotification.A_B_C_D(""), controllerName);
            if (errMsg != null) {
                return errMsg;
            }

            proceedUrl = OMSMUtils.getLastPage(request);
        } else if (action.equals(OMSMNotification.A_B_C_D(""))) {
        	// Three-element command with a fixed third argument; this branch sets no proceed URL,
        	// so the default controller page is returned.
        	String[] argv = new String[3];
            String errMsg;

            argv[0] = OMSMNotification.A_B_C_D("");
            argv[1] = OMSMNotification.A_B_C_D("") + controllerName;
            argv[2] = OMSMNotification.A_B_C_D("");
            String[] fullArgv = new OMSMUtils().AddInfoToargv(request, argv);

            // Process the request by sending a CLI command to the DA.
            String responseContent = sendCmdToDA(OMSMNotification.A_B_C_D(""), fullArgv);
            errMsg = CheckForError(request, argv[0], responseContent, OMSMNotification.A_B_C_D(""), controllerName);
            if (errMsg != null) {
                return errMsg;
            }
            
        } else if (action.equals(OMSMNotification.A_B_C_D(""))) {
        	String[] argv = new String[3];
            String errMsg;
            // The third argument is its prefix followed by the value parameter exactly as sent; on
            // success the last page is shown.
            String value = request.getParameter(OMSMNotification.A_B_C_D(""));
            argv[0] = OMSMNotification.A_B_C_D("");
            argv[1] = OMSMNotification.A_B_C_D("") + controllerName;
            argv[2] = OMSMNotification.A_B_C_D("") + value;
            String[] fullArgv = new OMSMUtils().AddInfoToargv(request, argv);

            // Process the request by sending a CLI command to the DA.
            String responseContent = sendCmdToDA(OMSMNotification.A_B_C_D(""), fullArgv);
            errMsg = CheckForError(request, argv[0], responseContent, OMSMNotification.A_B_C_D(""), controllerName);
            if (errMsg != null) {
                return errMsg;
            }

            proceedUrl = OMSMUtils.getLastPage(request);
        } else if (action.equals(OMSMNotification.A_B_C_D(""))) {
            // Four-element shape of command, controller, the value parameter after its prefix, and
            // a fixed fourth argument. The next two branches build the same shape with their own
            // texts, and all three return to the last page.
            String[] argv = new String[4];
            String errMsg;
            String value = request.getParameter(OMSMNotification.A_B_C_D(""));


            argv[0] = OMSMNotification.A_B_C_D("");
            argv[1] = OMSMNotification.A_B_C_D("") + controllerName;
            argv[2] = OMSMNotification.A_B_C_D("") + value;
            argv[3] = OMSMNotification.A_B_C_D("");
            String[] fullArgv = new OMSMUtils().AddInfoToargv(request, argv);

            String responseContent = sendCmdToDA(OMSMNotification.A_B_C_D(""), fullArgv);
            errMsg = CheckForError(request, argv[0], responseContent, OMSMNotification.A_B_C_D(""), controllerName);
            if (errMsg != null) {
                return errMsg;
            }

            proceedUrl = OMSMUtils.getLastPage(request);
        } else if (action.equals(OMSMNotification.A_B_C_D(""))) {
            // Same four-element shape as the branch above; only the texts differ.
            String[] argv = new String[4];
            String errMsg;
            String value = request.getParameter(OMSMNotification.A_B_C_D(""));

            argv[0] = OMSMNotification.A_B_C_D("");
            argv[1] = OMSMNotification.A_B_C_D("") + controllerName;
            argv[2] = OMSMNotification.A_B_C_D("") + value;
            argv[3] = OMSMNotification.A_B_C_D("");
            String[] fullArgv = new OMSMUtils().AddInfoToargv(request, argv);

            String responseContent = sendCmdToDA(OMSMNotification.A_B_C_D(""), fullArgv);
            errMsg = CheckForError(request, argv[0], responseContent, OMSMNotification.A_B_C_D(""), controllerName);
            if (errMsg != null) {
                return errMsg;
            }

            proceedUrl = OMSMUtils.getLastPage(request);
        } else if (action.equals(OMSMNotification.A_B_C_D(""))) {
            // Third branch of the four-element shape, again ending on the last page.
            String[] argv = new String[4];
            String errMsg;
            String value = request.getParameter(OMSMNotification.A_B_C_D(""));

            argv[0] = OMSMNotification.A_B_C_D("");
            argv[1] = OMSMNotification.A_B_C_D("") + controllerName;
            argv[2] = OMSMNotification.A_B_C_D("") + value;
            argv[3] = OMSMNotification.A_B_C_D("");
            String[] fullArgv = new OMSMUtils().AddInfoToargv(request, argv);

            String responseContent = sendCmdToDA(OMSMNotification.A_B_C_D(""), fullArgv);
            errMsg = CheckForError(request, argv[0], responseContent, OMSMNotification.A_B_C_D(""), controllerName);
            if (errMsg != null) {
                return errMsg;
            }

            proceedUrl = OMSMUtils.getLastPage(request);

        } else if (action.equals(OMSMNotification.A_B_C_D(""))) {
            // Three-element command with a fixed third argument. Like the next two branches, it
            // keeps the default controller page after success.
            String[] argv = new String[3];
            String errMsg;

            argv[0] = OMSMNotification.A_B_C_D("");
            argv[1] = OMSMNotification.A_B_C_D("") + controllerName;
            argv[2] = OMSMNotification.A_B_C_D("");
            String[] fullArgv = new OMSMUtils().AddInfoToargv(request, argv);

            String responseContent = sendCmdToDA(OMSMNotification.A_B_C_D(""), fullArgv);
            errMsg = CheckForError(request, argv[0], responseContent, OMSMNotification.A_B_C_D(""), controllerName);
            if (errMsg != null) {
                return errMsg;
            }


        } else if (action.equals(OMSMNotification.A_B_C_D(""))) {
            // Same fixed three-element shape, keeping the default controller page.
            String[] argv = new String[3];
            String errMsg;

            argv[0] = OMSMNotification.A_B_C_D("");
            argv[1] = OMSMNotification.A_B_C_D("") + controllerName;
            argv[2] = OMSMNotification.A_B_C_D("");
            String[] fullArgv = new OMSMUtils().AddInfoToargv(request, argv);

            String responseContent = sendCmdToDA(OMSMNotification.A_B_C_D(""), fullArgv);
            errMsg = CheckForError(request, argv[0], responseContent, OMSMNotification.A_B_C_D(""), controllerName);
            if (errMsg != null) {
                return errMsg;
            }
        } else if (action.equals(OMSMNotification.A_B_C_D(""))) {
            // Same fixed three-element shape, keeping the default controller page.
            String[] argv = new String[3];
            String errMsg;

            argv[0] = OMSMNotification.A_B_C_D("");
            argv[1] = OMSMNotification.A_B_C_D("") + controllerName;
            argv[2] = OMSMNotification.A_B_C_D("");
            String[] fullArgv = new OMSMUtils().AddInfoToargv(request, argv);

            String responseContent = sendCmdToDA(OMSMNotification.A_B_C_D(""), fullArgv);
            errMsg = CheckForError(request, argv[0], responseContent, OMSMNotification.A_B_C_D(""), controllerName);
            if (errMsg != null) {
                return errMsg;
            }
        } else if (action.equals(OMSMNotification.A_B_C_D(""))) {
            // Same three-element shape, but on success the last page is shown; the next branch
            // does the same.
            String[] argv = new String[3];
            String errMsg;

            argv[0] = OMSMNotification.A_B_C_D("");
            argv[1] = OMSMNotification.A_B_C_D("") + controllerName;
            argv[2] = OMSMNotification.A_B_C_D("");
            String[] fullArgv = new OMSMUtils().AddInfoToargv(request, argv);

            String responseContent = sendCmdToDA(OMSMNotification.A_B_C_D(""), fullArgv);
            errMsg = CheckForError(request, argv[0], responseContent, OMSMNotification.A_B_C_D(""), controllerName);
            if (errMsg != null) {
                return errMsg;
            }

            proceedUrl = OMSMUtils.getLastPage(request);
        } else if (action.equals(OMSMNotification.A_B_C_D(""))) {
            // Like the branch above, a fixed three-element command that returns to the last page.
            String[] argv = new String[3];
            String errMsg;

            argv[0] = OMSMNotification.A_B_C_D("");
            argv[1] = OMSMNotification.A_B_C_D("") + controllerName;
            argv[2] = OMSMNotification.A_B_C_D("");
            String[] fullArgv = new OMSMUtils().AddInfoToargv(request, argv);

            String responseContent = sendCmdToDA(OMSMNotification.A_B_C_D(""), fullArgv);
            errMsg = CheckForError(request, argv[0], responseContent, OMSMNotification.A_B_C_D(""), controllerName);
            if (errMsg != null) {
                return errMsg;
            }

            proceedUrl = OMSMUtils.getLastPage(request);
        } else if (action.equals(OMSMNotification.A_B_C_D(""))) {
            String[] argv = new String[3];
            String errMsg;
            // secondsVal from the request becomes the third argument after its prefix; the last
            // page follows on success.
            String secondsVal = request.getParameter(OMSMNotification.A_B_C_D(""));
            argv[0] = OMSMNotification.A_B_C_D("");
            argv[1] = OMSMNotification.A_B_C_D("") + controllerName;
            argv[2] = OMSMNotification.A_B_C_D("") + secondsVal;
            String[] fullArgv = new OMSMUtils().AddInfoToargv(request, argv);
            // Process the request by sending a CLI command to the DA.
            String responseContent = sendCmdToDA(OMSMNotification.A_B_C_D(""), fullArgv);
            errMsg = CheckForError(request, argv[0], responseContent, OMSMNotification.A_B_C_D(""), controllerName);
            if (errMsg != null) {
                return errMsg;
            }
            proceedUrl = OMSMUtils.getLastPage(request);
        } else if (action.equals(OMSMNotification.A_B_C_D(""))) {
            // Two-element command that keeps the default controller page.
            String[] argv = new String[2];
            String errMsg;
            

            argv[0] = OMSMNotification.A_B_C_D("");
            argv[1] = OMSMNotification.A_B_C_D("") + controllerName;
            String[] fullArgv = new OMSMUtils().AddInfoToargv(request, argv);
            // Process the request by sending a CLI command to the DA.
            String responseContent = sendCmdToDA(OMSMNotification.A_B_C_D(""), fullArgv);
            errMsg = CheckForError(request, argv[0], responseContent, OMSMNotification.A_B_C_D(""), controllerName);
            if (errMsg != null) {
                return errMsg;
            }



        } else if (action.equals(OMSMNotification.A_B_C_D(""))) {
            // After a successful three-element command, proceedUrl becomes a fixed text rather
            // than a page built from the request.
            String[] argv = new String[3];
            String errMsg;
            

            argv[0] = OMSMNotification.A_B_C_D("");
            argv[1] = OMSMNotification.A_B_C_D("") + controllerName;
            argv[2] = OMSMNotification.A_B_C_D("");
            String[] fullArgv = new OMSMUtils().AddInfoToargv(request, argv);
            // Process the request by sending a CLI command to the DA.
            String responseContent = sendCmdToDA(OMSMNotification.A_B_C_D(""), fullArgv);
            errMsg = CheckForError(request, argv[0], responseContent, OMSMNotification.A_B_C_D(""), controllerName);
            if (errMsg != null) {
                return errMsg;
            }
            proceedUrl = OMSMNotification.A_B_C_D("");
        } else if (action.equals(OMSMNotification.A_B_C_D(""))) {
            // Two-element command; it and the next two branches keep the default controller page.
            String[] argv = new String[2];
            String errMsg;
            

            argv[0] = OMSMNotification.A_B_C_D("");
            argv[1] = OMSMNotification.A_B_C_D("") + controllerName;
            String[] fullArgv = new OMSMUtils().AddInfoToargv(request, argv);
            // Process the request by sending a CLI command to the DA.
            String responseContent = sendCmdToDA(OMSMNotification.A_B_C_D(""), fullArgv);
            errMsg = CheckForError(request, argv[0], responseContent, OMSMNotification.A_B_C_D(""), controllerName);
            if (errMsg != null) {
                return errMsg;
            }


        } else if (action.equals(OMSMNotification.A_B_C_D(""))) {
            // Same two-element shape, keeping the default controller page.
            String[] argv = new String[2];
            String errMsg;
            

            argv[0] = OMSMNotification.A_B_C_D("");
            argv[1] = OMSMNotification.A_B_C_D("") + controllerName;
            String[] fullArgv = new OMSMUtils().AddInfoToargv(request, argv);
            // Process the request by sending a CLI command to the DA.
            String responseContent = sendCmdToDA(OMSMNotification.A_B_C_D(""), fullArgv);
            errMsg = CheckForError(request, argv[0], responseContent, OMSMNotification.A_B_C_D(""), controllerName);
            if (errMsg != null) {
                return errMsg;
            }

        } else if (action.equals(OMSMNotification.A_B_C_D(""))) {
            // Same two-element shape, keeping the default controller page.
            String[] argv = new String[2];
            String errMsg;

            argv[0] = OMSMNotification.A_B_C_D("");
            argv[1] = OMSMNotification.A_B_C_D("") + controllerName;
            String[] fullArgv = new OMSMUtils().AddInfoToargv(request, argv);
            // Process the request by sending a CLI command to the DA.
            String responseContent = sendCmdToDA(OMSMNotification.A_B_C_D(""), fullArgv);
            errMsg = CheckForError(request, argv[0], responseContent, OMSMNotification.A_B_C_D(""), controllerName);
            if (errMsg != null) {
                return errMsg;
            }

        } else if (action.equals(OMSMNotification.A_B_C_D(""))) {
            // This branch and the next three send a two-element command. Each then builds the
            // proceed URL with OMSMUtils.CreateReturnLink from the request, controller name,
            // logger, class name and true.
            String[] argv = new String[2];
            String errMsg;
            

            argv[0] = OMSMNotification.A_B_C_D("");
            argv[1] = OMSMNotification.A_B_C_D("") + controllerName;
            String[] fullArgv = new OMSMUtils().AddInfoToargv(request, argv);
            // Process the request by sending a CLI command to the DA.
            String responseContent = sendCmdToDA(OMSMNotification.A_B_C_D(""), fullArgv);
            errMsg = CheckForError(request, argv[0], responseContent, OMSMNotification.A_B_C_D(""), controllerName);
            if (errMsg != null) {
                return errMsg;
            }
            proceedUrl = OMSMUtils.CreateReturnLink(request, controllerName, _logger, this.getClass().getName(), true);
        } else if (action.equals(OMSMNotification.A_B_C_D(""))) {
        	// Same two-element command followed by a CreateReturnLink proceed URL.
        	String[] argv = new String[2];
        	String errMsg;
        	
        	argv[0] = OMSMNotification.A_B_C_D("");
        	argv[1] = OMSMNotification.A_B_C_D("") + controllerName;
        	String[] fullArgv = new OMSMUtils().AddInfoToargv(request, argv);
        	// Process the request by sending a CLI command to the DA.
        	String responseContent = sendCmdToDA(OMSMNotification.A_B_C_D(""), fullArgv);
        	errMsg = CheckForError(request, argv[0], responseContent, OMSMNotification.A_B_C_D(""), controllerName);
        	if (errMsg != null) {
        		return errMsg;
        	}
        	proceedUrl = OMSMUtils.CreateReturnLink(request, controllerName, _logger, this.getClass().getName(), true);
        } else if (action.equals(OMSMNotification.A_B_C_D(""))) {
            String[] argv = new String[2];
            String errMsg;

            argv[0] = OMSMNotification.A_B_C_D("");
            argv[1] = OMSMNotification.A_B_C_D("") + controllerName;
            String[] fullArgv = new OMSMUtils().AddInfoToargv(request, argv);
            // Process the request by sending a CLI command to the DA.
            String responseContent = sendCmdToDA(OMSMNotification.A_B_C_D(""), fullArgv);
            errMsg = CheckForError(request, argv[0], responseContent, OMSMNotification.A_B_C_D(""), controllerName);
            if (errMsg != null) {
                return errMsg;
            }
            proceedUrl = OMSMUtils.CreateReturnLink(request, controllerName, _logger, this.getClass().getName(), true);
        } else if (action.equals(OMSMNotification.A_B_C_D(""))) {
            String[] argv = new String[2];
            String errMsg;

            argv[0] = OMSMNotification.A_B_C_D("");
            argv[1] = OMSMNotification.A_B_C_D("") + controllerName;
            String[] fullArgv = new OMSMUtils().AddInfoToargv(request, argv);
            // Process the request by sending a CLI command to the DA.
            String responseContent = sendCmdToDA(OMSMNotification.A_B_C_D(""), fullArgv);
            errMsg = CheckForError(request, argv[0], responseContent, OMSMNotification.A_B_C_D(""), controllerName);
            if (errMsg != null) {
                return errMsg;
            }
            proceedUrl = OMSMUtils.CreateReturnLink(request, controllerName, _logger, this.getClass().getName(), true);
        } else if (action.equals(OMSMNotification.A_B_C_D(""))) {
            // Two-element command that, like the next branch, returns to the last page on success.
            String[] argv = new String[2];
            String errMsg;
            

            argv[0] = OMSMNotification.A_B_C_D("");
            argv[1] = OMSMNotification.A_B_C_D("") + controllerName;
            String[] fullArgv = new OMSMUtils().AddInfoToargv(request, argv);
            // Process the request by sending a CLI command to the DA.
            String responseContent = sendCmdToDA(OMSMNotification.A_B_C_D(""), fullArgv);
            errMsg = CheckForError(request, argv[0], responseContent, OMSMNotification.A_B_C_D(""), controllerName);
            if (errMsg != null) {
                return errMsg;
            }

            proceedUrl = OMSMUtils.getLastPage(request);
        } else if (action.equals(OMSMNotification.A_B_C_D(""))) {
            String[] argv = new String[2];
            String errMsg;

            argv[0] = OMSMNotification.A_B_C_D("");
            argv[1] = OMSMNotification.A_B_C_D("") + controllerName;
            String[] fullArgv = new OMSMUtils().AddInfoToargv(request, argv);
            // Process the request by sending a CLI command to the DA.
            String responseContent = sendCmdToDA(OMSMNotification.A_B_C_D(""), fullArgv);
            errMsg = CheckForError(request, argv[0], responseContent, OMSMNotification.A_B_C_D(""), controllerName);
            if (errMsg != null) {
                return errMsg;
            }

            proceedUrl = OMSMUtils.getLastPage(request);
        } else if (action.equals(OMSMNotification.A_B_C_D(""))) {
            // Eleven arguments: the command, the controller, then nine request parameters, each
            // after its own prefix. The index counter fills them in this fixed order, and the
            // array is sized for exactly these eleven entries.
            String[] argv = new String[11];
            String errMsg;
            int argvIndex = 0;

            // The nine settings are used as sent, with no checks; a missing parameter is appended
            // as the text null, since Java string concatenation renders a null reference that way.
            String targetRate = request.getParameter(OMSMNotification.A_B_C_D(""));
            String frequency = request.getParameter(OMSMNotification.A_B_C_D(""));
            String caCycles = request.getParameter(OMSMNotification.A_B_C_D(""));
            String recoveryAcceleration = request.getParameter(OMSMNotification.A_B_C_D(""));
            String maxConcurrency = request.getParameter(OMSMNotification.A_B_C_D(""));
            String minConcurrency = request.getParameter(OMSMNotification.A_B_C_D(""));
            String transferRate = request.getParameter(OMSMNotification.A_B_C_D(""));
            String delay = request.getParameter(OMSMNotification.A_B_C_D(""));
            String vdSchedulePriority = request.getParameter(OMSMNotification.A_B_C_D(""));

            argv[argvIndex++] = OMSMNotification.A_B_C_D("");
            argv[argvIndex++] = OMSMNotification.A_B_C_D("") + controllerName;
            argv[argvIndex++] = OMSMNotification.A_B_C_D("") + targetRate;
            argv[argvIndex++] = OMSMNotification.A_B_C_D("") + frequency;
            argv[argvIndex++] = OMSMNotification.A_B_C_D("") + caCycles;
            argv[argvIndex++] = OMSMNotification.A_B_C_D("") + recoveryAcceleration;
            argv[argvIndex++] = OMSMNotification.A_B_C_D("") + maxConcurrency;
            argv[argvIndex++] = OMSMNotification.A_B_C_D("") + minConcurrency;
            argv[argvIndex++] = OMSMNotification.A_B_C_D("") + transferRate;
            argv[argvIndex++] = OMSMNotification.A_B_C_D("") + delay;
            argv[argvIndex++] = OMSMNotification.A_B_C_D("") + vdSchedulePriority;

            String[] fullArgv = new OMSMUtils().AddInfoToargv(request, argv);
            // Process the request by sending a CLI command to the DA.
            
            String responseContent = sendCmdToDA(OMSMNotification.A_B_C_D(""), fullArgv);
            
            errMsg = CheckForError(request, argv[0], responseContent, OMSMNotification.A_B_C_D(""), controllerName);
            
            if (errMsg != null) {
            // On failure this branch also prints the error result to standard output before
            // returning it.
            System.out.println(OMSMNotification.A_B_C_D("")+ errMsg);
            }
            if (errMsg != null) {
                return errMsg;
            }
            proceedUrl = OMSMUtils.getLastPage(request);
        } else {
            // An unrecognized action sends no command: a fixed response text and command name go
            // to CheckForError, and if it returns null the default controller page is used.
            _logger.write(9, OMSMNotification.A_B_C_D("") + this.getClass().getName() + OMSMNotification.A_B_C_D(""));
        	
        	
            String responseContent = OMSMNotification.A_B_C_D("");
            String errMsg = CheckForError(request, OMSMNotification.A_B_C_D(""), responseContent, OMSMNotification.A_B_C_D(""), controllerName);
            if (errMsg != null) {
                return errMsg;
            }
        }
        
        // Reached only when no error result was returned; it logs at level 9 before returning.
        _logger.write(9, OMSMNotification.A_B_C_D("") + this.getClass().getName() + OMSMNotification.A_B_C_D(""));

        // replaceAll treats its first argument as a regular expression and replaces every match in
        // the proceed URL; a null URL is returned as it is.
        if (proceedUrl != null)
            proceedUrl = proceedUrl.replaceAll(OMSMNotification.A_B_C_D(""), OMSMNotification.A_B_C_D(""));
        
        return proceedUrl;
    }
}
