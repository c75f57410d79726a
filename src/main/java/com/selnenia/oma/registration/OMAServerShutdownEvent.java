package com.selnenia.oma.registration;

/**
 * The web server is shutting down.
 */
public class OMAServerShutdownEvent extends OMAServerEvent {
}
