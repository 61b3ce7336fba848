/*
 * Holds the reply whose "calibers" key the parser reads into a list of RuagCoreCommunityCaliber;
 * the list stays null when the key is absent.
 */
package de.solrovik.rws.app.connect.response;

import com.google.api.client.util.Key;

import de.solrovik.rws.app.connect.GenericResponse;
import de.solrovik.rws.app.store.model.RuagCoreCommunityCaliber;

import java.util.List;

public class ShowCommunityCalibers implements GenericResponse {

	@Key("calibers")
	List<RuagCoreCommunityCaliber> ruagCoreCommunityCalibers;

	public List<RuagCoreCommunityCaliber> getRuagCoreCommunityCalibers() {
		return ruagCoreCommunityCalibers;
	}
}
