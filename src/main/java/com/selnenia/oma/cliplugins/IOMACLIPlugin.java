package com.selnenia.oma.cliplugins;

import com.selnenia.oma.common.InvalidRequestException;

/**
 * A CLI plugin: CLIPBroker loads it by class name and hands it the
 * request's name=value strings.
 */
public interface IOMACLIPlugin {

	public CLIPCmdResponse sendRequest(String[] switches) throws InvalidRequestException;

	public int getRequiredUserRights(String[] switches);

	public void destroyCLIP();
}
