/*
 * Wraps a result string given at construction; toString returns it unchanged, including null.
 */
package de.solrovik.rws.app.connect.response;

import de.solrovik.rws.app.connect.GenericResponse;

public class ShowNewBullets implements GenericResponse {

	private String result = "";

	public ShowNewBullets(String result) {
		this.result = result;
	}

	@Override
	public String toString() {
		return result;
	}

}
