/*
 * Holds the array under ruag_core_case_material_texts, which the JSON parser turns into
 * RuagCoreCaseMaterialText objects.
 */
package de.solrovik.rws.app.connect.response;

import com.google.api.client.util.Key;

import de.solrovik.rws.app.connect.GenericResponse;
import de.solrovik.rws.app.store.model.RuagCoreCaseMaterialText;

import java.util.List;

public class ShowRuagCaseMaterialText implements GenericResponse {

    /**
     * Named in the singular but holds every parsed entry; it stays null if the reply omits the
     * key.
     */
    @Key("ruag_core_case_material_texts")
    List<RuagCoreCaseMaterialText> ruagCoreCaseMaterialText;

    public List<RuagCoreCaseMaterialText> getRuagCoreCaseMaterialText() {
        return ruagCoreCaseMaterialText;
    }
}
