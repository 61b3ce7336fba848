/*
 * Maps one used-weapon entry from JSON: an id that is 0 when absent, a nullable weapon_id and a
 * misc_weapon text.
 */
package de.solrovik.rws.app.connect.response.type;

import com.google.api.client.util.Key;

public class UsedWeapon {

    @Key(value = "id")
    private int id;

    @Key(value = "weapon_id")
    private Integer weaponId;

    @Key(value = "misc_weapon")
    private String miscWeapon;

}
