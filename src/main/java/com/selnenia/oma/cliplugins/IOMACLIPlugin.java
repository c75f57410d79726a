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

	/** Health of the plugin's software, for the host (CLIPHealth answers it). */
	public default int getHealth() {
		return 0;
	}

	/** A command sent to the plugin as a data bridge; plugins that take none refuse it. */
	public default String sendCmd(String[] nvPair) throws InvalidRequestException {
		throw new InvalidRequestException("sendCmd: unsupported method call");
	}
}
