package de.solrovik.rws.app.connect;

import java.io.Serializable;

/**
 * A reply of the server, or of the local store while offline. It reaches the handler in the
 * message's Bundle under "response", or under "error" when it is a ShowError.
 */
public interface GenericResponse extends Serializable {
}
