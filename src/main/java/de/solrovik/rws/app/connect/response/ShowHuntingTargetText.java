/*
 * Parses the "ruag_core_hunting_target_texts" key into a list of HuntingTargetText, which stays
 * null when the reply lacks that key.
 */
package de.solrovik.rws.app.connect.response;

import com.google.api.client.util.Key;

import de.solrovik.rws.app.connect.GenericResponse;
import de.solrovik.rws.app.store.model.HuntingTargetText;

import java.util.List;

public class ShowHuntingTargetText implements GenericResponse {

    @Key("ruag_core_hunting_target_texts")
    List<HuntingTargetText> huntingTargetTexts;

    public List<HuntingTargetText> getHuntingTargetTexts() {
        return huntingTargetTexts;
    }

}
