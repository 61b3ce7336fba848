/*
 * Holds the array under ruag_core_bullet_pictures, which the JSON parser turns into
 * RuagCoreBulletPicture objects for callers to read.
 */
package de.solrovik.rws.app.connect.response;

import com.google.api.client.util.Key;

import de.solrovik.rws.app.connect.GenericResponse;
import de.solrovik.rws.app.store.model.RuagCoreBulletPicture;

import java.util.List;

public class ShowRuagBulletPictures implements GenericResponse {
    @Key("ruag_core_bullet_pictures")
    List<RuagCoreBulletPicture> ruagCoreBulletPictures;

    public List<RuagCoreBulletPicture> getRuagCoreBulletPictures() {
        return ruagCoreBulletPictures;
    }
}
