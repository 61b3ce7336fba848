/*
 * Holds the array under ruag_core_bullet_type_texts, which the JSON parser turns into
 * RuagCoreBulletTypeText objects.
 */
package de.solrovik.rws.app.connect.response;

import com.google.api.client.util.Key;

import de.solrovik.rws.app.connect.GenericResponse;
import de.solrovik.rws.app.store.model.RuagCoreBulletTypeText;

import java.util.List;

public class ShowRuagBulletTypeText implements GenericResponse {

	@Key("ruag_core_bullet_type_texts")
	List<RuagCoreBulletTypeText>ruagCoreBulletTypeText;

	public List<RuagCoreBulletTypeText> getRuagCoreBulletTypeText() {
		return ruagCoreBulletTypeText;
	}
}
