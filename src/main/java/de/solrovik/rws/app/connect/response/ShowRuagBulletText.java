/*
 * Holds the array under ruag_core_bullet_texts, which the JSON parser turns into
 * RuagCoreBulletText objects.
 */
package de.solrovik.rws.app.connect.response;

import com.google.api.client.util.Key;

import de.solrovik.rws.app.connect.GenericResponse;
import de.solrovik.rws.app.store.model.RuagCoreBulletText;

import java.util.List;

public class ShowRuagBulletText implements GenericResponse {

    /**
     * Named in the singular but holds every parsed entry; null when absent.
     */
    @Key("ruag_core_bullet_texts")
    List<RuagCoreBulletText> ruagCoreBulletText;

    public List<RuagCoreBulletText> getRuagCoreBulletText() {
        return ruagCoreBulletText;
    }
}
