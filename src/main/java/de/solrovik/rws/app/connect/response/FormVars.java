/*
 * Holds the lookup lists for hunting reports, each filled by the parser from one reply key named
 * in its @Key annotation. The lists cover target attributes, distances, targets with their
 * categories and images, shot behaviours, and wound and organ entries, many of them paired with a
 * text list. The getters hand back the stored lists themselves, so a caller's changes show up in
 * this object. size() adds up eight of these lists into a single count.
 */
package de.solrovik.rws.app.connect.response;

import com.google.api.client.util.Key;

import de.solrovik.rws.app.connect.GenericResponse;
import de.solrovik.rws.app.store.model.HuntingReportShootDistance;
import de.solrovik.rws.app.store.model.HuntingReportTargetAge;
import de.solrovik.rws.app.store.model.HuntingReportTargetEscapeDistance;
import de.solrovik.rws.app.store.model.HuntingReportTargetInjuriesInfoOrgan;
import de.solrovik.rws.app.store.model.HuntingReportTargetInjuriesInfoOrganText;
import de.solrovik.rws.app.store.model.HuntingReportTargetInjuriesInfoWoundBodyPart;
import de.solrovik.rws.app.store.model.HuntingReportTargetInjuriesInfoWoundBodyPartText;
import de.solrovik.rws.app.store.model.HuntingReportTargetInjuriesInfoWoundLocation;
import de.solrovik.rws.app.store.model.HuntingReportTargetInjuriesInfoWoundLocationText;
import de.solrovik.rws.app.store.model.HuntingReportTargetShootBehavior;
import de.solrovik.rws.app.store.model.HuntingReportTargetShootBehaviorText;
import de.solrovik.rws.app.store.model.HuntingReportTargetWeight;
import de.solrovik.rws.app.store.model.RuagCoreCommunityHuntingTarget;
import de.solrovik.rws.app.store.model.RuagCoreCommunityHuntingTargetCategories;
import de.solrovik.rws.app.store.model.RuagCoreCommunityHuntingTargetCategoryAssociations;
import de.solrovik.rws.app.store.model.RuagCoreCommunityHuntingTargetImages;

import java.util.List;

public class FormVars implements GenericResponse{

    /**
     * The fields are package-private and filled by the parser from the matching key; a key absent
     * from the reply leaves its list null.
     */
    @Key("hunting_report_target_ages")
    List<HuntingReportTargetAge> huntingReportTargetAges;

    @Key("hunting_report_target_weights")
    List<HuntingReportTargetWeight> huntingReportTargetWeights;

    @Key("hunting_report_shoot_distances")
    List<HuntingReportShootDistance> huntingReportShootDistances;

    @Key("hunting_targets")
    List<RuagCoreCommunityHuntingTarget> huntingTargets;

    /**
     * This list uses the same element type as hunting_targets, so target texts are parsed into
     * RuagCoreCommunityHuntingTarget objects.
     */
    @Key("hunting_target_texts")
    List<RuagCoreCommunityHuntingTarget> huntingTargetsText;

    /**
     * The category texts likewise share the RuagCoreCommunityHuntingTargetCategories type with the
     * hunting_target_categories list below.
     */
    @Key("hunting_target_category_texts")
    List<RuagCoreCommunityHuntingTargetCategories> huntingTargetsCategoriesText;

    @Key("hunting_target_categories")
    List<RuagCoreCommunityHuntingTargetCategories> huntingTargetsCategories;

    @Key("hunting_target_category_associations")
    List<RuagCoreCommunityHuntingTargetCategoryAssociations> huntingTargetsCategoryAssociations;

    @Key("hunting_target_images")
    List<RuagCoreCommunityHuntingTargetImages> huntingTargetsImages;

    @Key("hunting_report_target_shoot_behaviors")
    List<HuntingReportTargetShootBehavior> huntingReportTargetShootBehaviors;

    @Key("hunting_report_target_shoot_behavior_texts")
    List<HuntingReportTargetShootBehaviorText> huntingReportTargetShootBehaviorTexts;

    @Key("hunting_report_target_injuries_info_wound_locations")
    List<HuntingReportTargetInjuriesInfoWoundLocation> huntingReportTargetInjuriesInfoWoundLocations;

    @Key("hunting_report_target_injuries_info_wound_location_texts")
    List<HuntingReportTargetInjuriesInfoWoundLocationText> huntingReportTargetInjuriesInfoWoundLocationText;

    @Key("hunting_report_target_injuries_info_wound_body_parts")
    List<HuntingReportTargetInjuriesInfoWoundBodyPart> huntingReportTargetInjuriesInfoWoundBodyParts;

    @Key("hunting_report_target_injuries_info_wound_body_part_texts")
    List<HuntingReportTargetInjuriesInfoWoundBodyPartText> huntingReportTargetInjuriesInfoWoundBodyPartTexts;

    @Key("hunting_report_target_injuries_info_organs")
    List<HuntingReportTargetInjuriesInfoOrgan> huntingReportTargetInjuriesInfoOrgans;

    @Key("hunting_report_target_injuries_info_organ_texts")
    List<HuntingReportTargetInjuriesInfoOrganText> huntingReportTargetInjuriesInfoOrganText;

    /**
     * This list is read through getHuntingReportTargetEscapeDistances, while size() reads the
     * field directly.
     */
    @Key("hunting_report_target_escape_distances")
    List<HuntingReportTargetEscapeDistance> huntingReportTargetEscapeDistanceses;

    public List<HuntingReportTargetAge> getHuntingReportTargetAges() {
        return huntingReportTargetAges;
    }

    public List<HuntingReportTargetWeight> getHuntingReportTargetWeights() {
        return huntingReportTargetWeights;
    }

    public List<HuntingReportShootDistance> getHuntingReportShootDistances() {
        return huntingReportShootDistances;
    }

    /**
     * The getter names for the target lists follow the element type rather than the field names.
     */
    public List<RuagCoreCommunityHuntingTarget> getRuagCoreCommunityHuntingTargets() {
        return huntingTargets;
    }

    /**
     * Returns the hunting_target_texts list, not huntingTargets.
     */
    public List<RuagCoreCommunityHuntingTarget> getRuagCoreCommunityHuntingTargetTexts() {
        return huntingTargetsText;
    }

    public List<HuntingReportTargetEscapeDistance> getHuntingReportTargetEscapeDistances() {
        return huntingReportTargetEscapeDistanceses;
    }

    public List<HuntingReportTargetInjuriesInfoWoundBodyPart> getHuntingReportTargetInjuriesInfoWoundBodyParts() {
        return huntingReportTargetInjuriesInfoWoundBodyParts;
    }

    public List<HuntingReportTargetInjuriesInfoWoundBodyPartText> getHuntingReportTargetInjuriesInfoWoundBodyPartTexts() {
        return huntingReportTargetInjuriesInfoWoundBodyPartTexts;
    }

    public List<HuntingReportTargetShootBehavior> getHuntingReportTargetShootBehaviors() {
        return huntingReportTargetShootBehaviors;
    }

    public List<HuntingReportTargetShootBehaviorText> getHuntingReportTargetShootBehaviorTexts() {
        return huntingReportTargetShootBehaviorTexts;
    }

    public List<HuntingReportTargetInjuriesInfoWoundLocation> getHuntingReportTargetInjuriesInfoWoundLocations() {
        return huntingReportTargetInjuriesInfoWoundLocations;
    }

    public List<HuntingReportTargetInjuriesInfoWoundLocationText> getHuntingReportTargetInjuriesInfoWoundLocationText() {
        return huntingReportTargetInjuriesInfoWoundLocationText;
    }

    public List<HuntingReportTargetInjuriesInfoOrgan> getHuntingReportTargetInjuriesInfoOrgans() {
        return huntingReportTargetInjuriesInfoOrgans;
    }

    public List<HuntingReportTargetInjuriesInfoOrganText> getHuntingReportTargetInjuriesInfoOrganText() {
        return huntingReportTargetInjuriesInfoOrganText;
    }

    public List<RuagCoreCommunityHuntingTargetImages> getHuntingTargetsImages() {
        return huntingTargetsImages;
    }

    public List<RuagCoreCommunityHuntingTargetCategories> getHuntingTargetsCategories() {
        return huntingTargetsCategories;
    }

    public List<RuagCoreCommunityHuntingTargetCategories> getHuntingTargetsCategoriesText() {
        return huntingTargetsCategoriesText;
    }

    public List<RuagCoreCommunityHuntingTargetCategoryAssociations> getHuntingTargetsCategoryAssociations() {
        return huntingTargetsCategoryAssociations;
    }

    /**
     * Counts the entries of eight lists only: ages, weights, shoot distances, escape distances,
     * and the wound body part, shoot behaviour, wound location and organ text lists. Targets,
     * categories, associations, images and the behaviour, wound and organ lists without texts are
     * not counted. Each counted list must be non-null, because size() is called on each of them
     * directly. For example, 3 ages, 2 weights and empty lists for the other six give 5.
     */
    public int size() {
        int size = 0;
        size += huntingReportTargetAges.size();
        size += huntingReportTargetWeights.size();
        size += huntingReportShootDistances.size();
        size += huntingReportTargetEscapeDistanceses.size();
        size += huntingReportTargetInjuriesInfoWoundBodyPartTexts.size();
        size += huntingReportTargetShootBehaviorTexts.size();
        size += huntingReportTargetInjuriesInfoWoundLocationText.size();
        size += huntingReportTargetInjuriesInfoOrganText.size();
        return size;
    }
}
