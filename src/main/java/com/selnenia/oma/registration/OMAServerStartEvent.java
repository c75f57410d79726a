package com.selnenia.oma.registration;

/**
 * The web server started.
 */
public class OMAServerStartEvent extends OMAServerEvent {
}
