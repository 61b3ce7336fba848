/*
 * Collects one string for each of a set of server-side model names, read from JSON keys that
 * combine a namespace, "::" and a model name, such as Bullet or Caliber. Each field is public,
 * starts null and stays null when its key is absent from the response. The values are kept as raw
 * strings; nothing here parses or compares them.
 */
package de.solrovik.rws.app.connect.response.type;

import com.google.api.client.util.Key;

public class Timestamps {

    /**
     * There are no getters, so callers read these public fields directly; the Key value, including
     * the "::" separator, is taken literally as the JSON name.
     */
    @Key(value = "RuagCore::Bullet")
    public String bullet = null;

    @Key(value = "RuagCore::BulletPicture")
    public String bulletPicture = null;

    @Key(value = "RuagCore::BulletText")
    public String bulletText = null;

    @Key(value = "RuagCore::BulletType")
    public String bulletType = null;

    @Key(value = "RuagCore::BulletTypeText")
    public String bulletTypeText = null;

    @Key(value = "RuagCore::Caliber")
    public String caliber = null;

    @Key(value = "RuagCore::CaliberText")
    public String caliberText = null;

    @Key(value = "RuagCore::CaseMaterial")
    public String caseMaterial = null;

    @Key(value = "RuagCore::CaseMaterialText")
    public String caseMaterialText = null;

    @Key(value = "RuagCore::HuntingTarget")
    public String huntingTarget = null;

    @Key(value = "RuagCore::HuntingTargetText")
    public String huntingTargetText = null;

    @Key(value = "RuagCore::Language")
    public String language = null;

    @Key(value = "RuagCore::Round")
    public String round = null;

    @Key(value = "RuagCore::RoundBallisticData")
    public String roundBallisticData = null;

    @Key(value = "RuagCore::RoundCountry")
    public String roundCountry = null;

    @Key(value = "RuagCore::RoundCountryMapping")
    public String roundCountryMapping = null;

    @Key(value = "RuagCore::RoundCountryText")
    public String roundCountryText = null;

    @Key(value = "RuagCore::RoundHuntingCenterfireData")
    public String roundHuntingCenterfireData = null;

    @Key(value = "RuagCore::RoundHuntingShotshellData")
    public String roundHuntingShotshellData = null;

    @Key(value = "RuagCore::RoundHuntingTargetAbility")
    public String roundHuntingTargetAbility = null;

    /**
     * The JSON key ends in RoundPictures, plural, while the field name is singular.
     */
    @Key(value = "RuagCore::RoundPictures")
    public String roundPicture = null;

    @Key(value = "RuagCore::RoundText")
    public String roundText = null;

    @Key(value = "RuagCore::Wad")
    public String wad = null;

    @Key(value = "RuagCore::WadText")
    public String wadText = null;

}
