/*
 * Holds the array under ruag_core_bullet_types, which the JSON parser turns into
 * RuagCoreBulletType objects for callers.
 */
package de.solrovik.rws.app.connect.response;

import com.google.api.client.util.Key;

import de.solrovik.rws.app.connect.GenericResponse;
import de.solrovik.rws.app.store.model.RuagCoreBulletType;

import java.util.List;

public class ShowRuagBulletTypes implements GenericResponse {

	/**
	 * Stays null when the reply has no ruag_core_bullet_types key.
	 */
	@Key("ruag_core_bullet_types")
	List<RuagCoreBulletType> ruagCoreBulletTypes;

	public List<RuagCoreBulletType> getRuagCoreBulletTypes() {
		return ruagCoreBulletTypes;
	}
}
