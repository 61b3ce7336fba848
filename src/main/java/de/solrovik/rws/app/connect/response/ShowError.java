package de.solrovik.rws.app.connect.response;

import de.solrovik.rws.app.connect.GenericResponse;

/**
 * A failed request: the HTTP status (0 when no reply came), its message and the exception, if
 * one was thrown.
 */
public class ShowError implements GenericResponse {

	private int status;

	private String message;

	private Exception exception;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public Exception getException() {
		return exception;
	}

	public void setException(Exception exception) {
		this.exception = exception;
	}

	@Override
	public String toString() {
		return status + " " + message;
	}
}
