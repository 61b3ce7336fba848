/*
 * Holds one history record as a flat set of int values plus start and stop timestamps, mapped to a
 * database table by ORMLite through the @DatabaseField annotations. Only annotated fields become
 * columns. The private int fields declared after stopAt have no annotation, so they live only on
 * the object in memory and read back as 0 on any History loaded from the table. No method checks
 * or derives a value: every getter returns its field as last set or loaded, and a setter reaches
 * the database only once the object is handed to an ORMLite create or update.
 */
package de.solrovik.rws.app.store.model;

import com.google.inject.Inject;
import com.j256.ormlite.field.DatabaseField;

import java.util.Date;

/**
 * Every int field starts at 0 and both Date fields start at null until a setter or ORMLite fills
 * them.
 */
public class History {

    /**
     * Stays 0 until ORMLite creates the row and writes the database-generated key back into this
     * field.
     */
    @DatabaseField(generatedId = true)
    int id;

    /**
     * With index = true, ORMLite adds a database index on this column when it creates the table,
     * so queries that filter or sort by rounds can use it.
     */
    @DatabaseField(index = true)
    int rounds;

    /**
     * A plain int column, like the other int columns below: 0 is both the Java default and a
     * storable value, so an unset field can't be told apart from an explicit 0 once read back.
     */
    @DatabaseField
    int caliber;

    @DatabaseField
    int bulletType;

    @DatabaseField
    int bullets;

    @DatabaseField
    int bulletPicture;

    @DatabaseField
    int roundPicture;

    @DatabaseField
    int communityCaliber;

    @DatabaseField
    int huntingReportTargetAge;

    @DatabaseField
    int huntingReportShootDistance;

    @DatabaseField
    int huntingReportTargetEscapeDistance;

    /**
     * This field and the matching ...Text field below are separate int columns, and nothing in
     * this class keeps the two consistent with each other.
     */
    @DatabaseField
    int huntingReportTargetIInjuriesInfoOrgan;

    @DatabaseField
    int huntingReportTargetIInjuriesInfoOrganText;

    @DatabaseField
    int huntingReportTargetIInjuriesInfoWoundBodyPart;

    @DatabaseField
    int huntingReportTargetIInjuriesInfoWoundBodyPartText;

    @DatabaseField
    int huntingReportTargetIInjuriesInfoWoundLocation;

    @DatabaseField
    int huntingReportTargetIInjuriesInfoWoundLocationText;

    @DatabaseField
    int huntingReportTargetShootBehavior;

    @DatabaseField
    int huntingReportTargetShootBehaviorText;

    @DatabaseField
    int huntingReportTargetWeight;

    @DatabaseField
    int huntingTarget;

    @DatabaseField
    int huntingTargetText;

    @DatabaseField
    int roundBallisticData;

    @DatabaseField
    int roundHuntingTargetAbilities;

    @DatabaseField
    Date startAt;

    /**
     * Stays null under both constructors; setStopAt is the only writer apart from ORMLite loading
     * a row.
     */
    @DatabaseField
    Date stopAt;

    private int ruagCoreRoundHuntingCenterfierData;

    private int ruagCoreCaseMaterialText;

    private int ruagCoreRoundText;

    private int ruagCoreRoundHuntingShotshellData;

    private int ruagCoreWadText;

    /**
     * Returns the in-memory-only bulletTypeText, which is 0 on a freshly loaded row unless
     * setBulletTypeText was called after loading.
     */
    public int getBulletTypeText() {
        return bulletTypeText;
    }

    private int bulletTypeText;

    private int bulletText;

    private int caliberText;

    private int roundCountryText;


    @Inject
    public History() {
    }

    /**
     * Sets only startAt. id stays 0, so a later create lets the database assign the key, and
     * stopAt stays null until setStopAt is called.
     */
    public History(Date startAt) {
        this.startAt = startAt;
    }

    /**
     * Returns 0 for a record that was never saved; otherwise it returns the key that ORMLite wrote
     * back on create or loaded from the row.
     */
    public int getId() {
        return id;
    }

    /**
     * ORMLite update and delete find the row by this id, so changing it points those calls at a
     * different row, or at none.
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * Returns the indexed rounds column as last set or loaded.
     */
    public int getRounds() {
        return rounds;
    }

    /**
     * No range check: negative values and 0 are stored as given.
     */
    public void setRounds(int rounds) {
        this.rounds = rounds;
    }

    public int getCaliber() {
        return caliber;
    }

    public void setCaliber(int caliber) {
        this.caliber = caliber;
    }

    public int getBulletType() {
        return bulletType;
    }

    public void setBulletType(int bulletType) {
        this.bulletType = bulletType;
    }

    public int getBullets() {
        return bullets;
    }

    public void setBullets(int bullets) {
        this.bullets = bullets;
    }

    public int getBulletPicture() {
        return bulletPicture;
    }

    public void setBulletPicture(int bulletPicture) {
        this.bulletPicture = bulletPicture;
    }

    public int getRoundPicture() {
        return roundPicture;
    }

    public void setRoundPicture(int roundPicture) {
        this.roundPicture = roundPicture;
    }

    public int getCommunityCaliber() {
        return communityCaliber;
    }

    public void setCommunityCaliber(int communityCaliber) {
        this.communityCaliber = communityCaliber;
    }

    /**
     * Returns null for an instance built with the no-argument constructor whose startAt was never
     * set.
     */
    public Date getStartAt() {
        return startAt;
    }

    /**
     * Writes startAt, the same value the History(Date) constructor sets.
     */
    public void setStartAt(Date startAt) {
        this.startAt = startAt;
    }

    /**
     * Returns null until setStopAt runs, so any caller working out a span from startAt to stopAt
     * has to handle null.
     */
    public Date getStopAt() {

        return stopAt;
    }

    /**
     * Nothing checks that stopAt comes after startAt; any Date or null is kept exactly as given.
     */
    public void setStopAt(Date stopAt) {
        this.stopAt = stopAt;
    }

    public int getHuntingReportTargetAge() {
        return huntingReportTargetAge;
    }

    public void setHuntingReportTargetAge(int huntingReportTargetAge) {
        this.huntingReportTargetAge = huntingReportTargetAge;
    }

    public int getHuntingReportShootDistance() {
        return huntingReportShootDistance;
    }

    public void setHuntingReportShootDistance(int huntingReportShootDistance) {
        this.huntingReportShootDistance = huntingReportShootDistance;
    }

    public int getHuntingReportTargetEscapeDistance() {
        return huntingReportTargetEscapeDistance;
    }

    public void setHuntingReportTargetEscapeDistance(int huntingReportTargetEscapeDistance) {
        this.huntingReportTargetEscapeDistance = huntingReportTargetEscapeDistance;
    }

    public int getHuntingReportTargetIInjuriesInfoOrgan() {
        return huntingReportTargetIInjuriesInfoOrgan;
    }

    public void setHuntingReportTargetIInjuriesInfoOrgan(int huntingReportTargetIInjuriesInfoOrgan) {
        this.huntingReportTargetIInjuriesInfoOrgan = huntingReportTargetIInjuriesInfoOrgan;
    }

    public int getHuntingReportTargetIInjuriesInfoOrganText() {
        return huntingReportTargetIInjuriesInfoOrganText;
    }

    public void setHuntingReportTargetIInjuriesInfoOrganText(int huntingReportTargetIInjuriesInfoOrganText) {
        this.huntingReportTargetIInjuriesInfoOrganText = huntingReportTargetIInjuriesInfoOrganText;
    }

    public int getHuntingReportTargetIInjuriesInfoWoundBodyPart() {
        return huntingReportTargetIInjuriesInfoWoundBodyPart;
    }

    public void setHuntingReportTargetIInjuriesInfoWoundBodyPart(int huntingReportTargetIInjuriesInfoWoundBodyPart) {
        this.huntingReportTargetIInjuriesInfoWoundBodyPart = huntingReportTargetIInjuriesInfoWoundBodyPart;
    }

    public int getHuntingReportTargetIInjuriesInfoWoundBodyPartText() {
        return huntingReportTargetIInjuriesInfoWoundBodyPartText;
    }

    public void setHuntingReportTargetIInjuriesInfoWoundBodyPartText(int huntingReportTargetIInjuriesInfoWoundBodyPartText) {
        this.huntingReportTargetIInjuriesInfoWoundBodyPartText = huntingReportTargetIInjuriesInfoWoundBodyPartText;
    }

    public int getHuntingReportTargetIInjuriesInfoWoundLocation() {
        return huntingReportTargetIInjuriesInfoWoundLocation;
    }

    public void setHuntingReportTargetIInjuriesInfoWoundLocation(int huntingReportTargetIInjuriesInfoWoundLocation) {
        this.huntingReportTargetIInjuriesInfoWoundLocation = huntingReportTargetIInjuriesInfoWoundLocation;
    }

    public int getHuntingReportTargetIInjuriesInfoWoundLocationText() {
        return huntingReportTargetIInjuriesInfoWoundLocationText;
    }

    public void setHuntingReportTargetIInjuriesInfoWoundLocationText(int huntingReportTargetIInjuriesInfoWoundLocationText) {
        this.huntingReportTargetIInjuriesInfoWoundLocationText = huntingReportTargetIInjuriesInfoWoundLocationText;
    }

    public int getHuntingReportTargetShootBehavior() {
        return huntingReportTargetShootBehavior;
    }

    public void setHuntingReportTargetShootBehavior(int huntingReportTargetShootBehavior) {
        this.huntingReportTargetShootBehavior = huntingReportTargetShootBehavior;
    }

    public int getHuntingReportTargetShootBehaviorText() {
        return huntingReportTargetShootBehaviorText;
    }

    public void setHuntingReportTargetShootBehaviorText(int huntingReportTargetShootBehaviorText) {
        this.huntingReportTargetShootBehaviorText = huntingReportTargetShootBehaviorText;
    }

    public int getHuntingReportTargetWeight() {
        return huntingReportTargetWeight;
    }

    public void setHuntingReportTargetWeight(int huntingReportTargetWeight) {
        this.huntingReportTargetWeight = huntingReportTargetWeight;
    }

    public int getHuntingTarget() {
        return huntingTarget;
    }

    public void setHuntingTarget(int huntingTarget) {
        this.huntingTarget = huntingTarget;
    }

    public int getHuntingTargetText() {
        return huntingTargetText;
    }

    public void setHuntingTargetText(int huntingTargetText) {
        this.huntingTargetText = huntingTargetText;
    }

    /**
     * Writes a persisted column; the change reaches the table only through a later ORMLite update.
     */
    public void setRoundBallisticData(int roundBallisticData) {

        this.roundBallisticData = roundBallisticData;
    }

    public void setRoundHuntingTargetAbilities(int roundHuntingTargetAbilities) {
        this.roundHuntingTargetAbilities = roundHuntingTargetAbilities;
    }

    public int getRoundBallisticData() {
        return roundBallisticData;
    }

    public int getRoundHuntingTargetAbilities() {
        return roundHuntingTargetAbilities;
    }

    /**
     * Stores only on this object, since the field isn't a column; after a reload the getter
     * returns 0 again.
     */
    public void setRuagCoreRoundHuntingCenterfierData(int ruagCoreRoundHuntingCenterfierData) {
        this.ruagCoreRoundHuntingCenterfierData = ruagCoreRoundHuntingCenterfierData;
    }

    public int getRuagCoreRoundHuntingCenterfierData() {
        return ruagCoreRoundHuntingCenterfierData;
    }

    public void setBulletTypeText(int bulletTypeText) {
        this.bulletTypeText = bulletTypeText;
    }

    public void setBulletText(int bulletText) {
        this.bulletText = bulletText;
    }

    public int getBulletText() {
        return bulletText;
    }

    public void setCaliberText(int caliberText) {
        this.caliberText = caliberText;
    }

    public int getCaliberText() {
        return caliberText;
    }

    @Override
    public String toString() {
        return "History{" +
                "id=" + id +
                ", rounds=" + rounds +
                ", caliber=" + caliber +
                ", bulletType=" + bulletType +
                ", bullets=" + bullets +
                ", bulletPicture=" + bulletPicture +
                ", roundPicture=" + roundPicture +
                ", communityCaliber=" + communityCaliber +
                ", huntingReportTargetAge=" + huntingReportTargetAge +
                ", huntingReportShootDistance=" + huntingReportShootDistance +
                ", huntingReportTargetEscapeDistance=" + huntingReportTargetEscapeDistance +
                ", huntingReportTargetIInjuriesInfoOrgan=" + huntingReportTargetIInjuriesInfoOrgan +
                ", huntingReportTargetIInjuriesInfoOrganText=" + huntingReportTargetIInjuriesInfoOrganText +
                ", huntingReportTargetIInjuriesInfoWoundBodyPart=" + huntingReportTargetIInjuriesInfoWoundBodyPart +
                ", huntingReportTargetIInjuriesInfoWoundBodyPartText=" + huntingReportTargetIInjuriesInfoWoundBodyPartText +
                ", huntingReportTargetIInjuriesInfoWoundLocation=" + huntingReportTargetIInjuriesInfoWoundLocation +
                ", huntingReportTargetIInjuriesInfoWoundLocationText=" + huntingReportTargetIInjuriesInfoWoundLocationText +
                ", huntingReportTargetShootBehavior=" + huntingReportTargetShootBehavior +
                ", huntingReportTargetShootBehaviorText=" + huntingReportTargetShootBehaviorText +
                ", huntingReportTargetWeight=" + huntingReportTargetWeight +
                ", huntingTarget=" + huntingTarget +
                ", huntingTargetText=" + huntingTargetText +
                ", roundBallisticData=" + roundBallisticData +
                ", roundHuntingTargetAbilities=" + roundHuntingTargetAbilities +
                ", startAt=" + startAt +
                ", stopAt=" + stopAt +
                ", ruagCoreRoundHuntingCenterfierData=" + ruagCoreRoundHuntingCenterfierData +
                ", bulletTypeText=" + bulletTypeText +
                '}';
    }

    /**
     * Sets a field that is not persisted, as do the other ruagCore setters.
     */
    public void setRuagCoreCaseMaterialText(int ruagCoreCaseMaterialText) {
        this.ruagCoreCaseMaterialText = ruagCoreCaseMaterialText;
    }

    public int getRuagCoreCaseMaterialText() {
        return ruagCoreCaseMaterialText;
    }

    public void setRuagCoreRoundHuntingShotshellData(int ruagCoreRoundHuntingShotshellData) {
        this.ruagCoreRoundHuntingShotshellData = ruagCoreRoundHuntingShotshellData;
    }

    public int getRuagCoreRoundHuntingShotshellData() {
        return ruagCoreRoundHuntingShotshellData;
    }

    public void setRuagCoreWadText(int ruagCoreWadText) {
        this.ruagCoreWadText = ruagCoreWadText;
    }

    public int getRuagCoreWadText() {
        return ruagCoreWadText;
    }

    public void setRuagCoreRoundText(int ruagCoreRoundText) {
        this.ruagCoreRoundText = ruagCoreRoundText;
    }

    public int getRuagCoreRoundText() {
        return ruagCoreRoundText;
    }

    /**
     * Not a column, so this returns 0 on loaded rows unless the value was set after loading.
     */
    public int getRoundCountryText() {
        return roundCountryText;
    }

    public void setRoundCountryText(int roundCountryText) {
        this.roundCountryText = roundCountryText;
    }
}
