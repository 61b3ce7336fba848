/*
 * Holds the array under ruag_core_wad_texts, which the JSON parser turns into RuagCoreWadText
 * objects.
 */
package de.solrovik.rws.app.connect.response;

import com.google.api.client.util.Key;

import de.solrovik.rws.app.connect.GenericResponse;
import de.solrovik.rws.app.store.model.RuagCoreWadText;

import java.util.List;

public class ShowWadText implements GenericResponse {

    @Key("ruag_core_wad_texts")
    List<RuagCoreWadText> wadText;

    public List<RuagCoreWadText> getWadText() {
        return wadText;
    }
}
