/*
 * Part of the stand-in for the app's own server (stubs/), for local runs and tests: the read-only
 * ammunition catalog and form vars, loaded from the class path resource stub-seed.json.
 */
package de.solrovik.rws.stub;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Catalog {

    /** Timestamp class, request path (null: no request), seed list key = reply list key. */
    private static final String[][] CLASSES = {
        {"RuagCore::Bullet", "bullets", "ruag_core_bullets"},
        {"RuagCore::BulletPicture", "bullet_pictures", "ruag_core_bullet_pictures"},
        {"RuagCore::BulletText", "RuagCore/BulletText", "ruag_core_bullet_texts"},
        {"RuagCore::BulletType", "bullet_types", "ruag_core_bullet_types"},
        {"RuagCore::BulletTypeText", "RuagCore/BulletTypeText", "ruag_core_bullet_type_texts"},
        {"RuagCore::Caliber", "calibers", "ruag_core_calibers"},
        {"RuagCore::CaliberText", "RuagCore/CaliberText", "ruag_core_caliber_texts"},
        {"RuagCore::CaseMaterial", null, null},
        {"RuagCore::CaseMaterialText", "RuagCore/CaseMaterialText", "ruag_core_case_material_texts"},
        {"RuagCore::HuntingTarget", "RuagCore/HuntingTarget", "ruag_core_hunting_targets"},
        {"RuagCore::HuntingTargetText", "RuagCore/HuntingTargetText", "ruag_core_hunting_target_texts"},
        {"RuagCore::Language", null, null},
        {"RuagCore::Round", "rounds", "ruag_core_rounds"},
        {"RuagCore::RoundBallisticData", "RuagCore/RoundBallisticData", "ruag_core_round_ballistic_data"},
        {"RuagCore::RoundCountry", null, null},
        {"RuagCore::RoundCountryMapping", "RuagCore/RoundCountryMapping", "ruag_core_round_country_mappings"},
        {"RuagCore::RoundCountryText", "RuagCore/RoundCountryText", "ruag_core_round_country_texts"},
        {"RuagCore::RoundHuntingCenterfireData", "RuagCore/RoundHuntingCenterfireData", "ruag_core_round_hunting_centerfire_data"},
        {"RuagCore::RoundHuntingShotshellData", "RuagCore/RoundHuntingShotshellData", "ruag_core_round_hunting_shotshell_data"},
        {"RuagCore::RoundHuntingTargetAbility", "RuagCore/RoundHuntingTargetAbility", "ruag_core_round_hunting_target_abilities"},
        {"RuagCore::RoundPictures", "round_pictures", "ruag_core_round_pictures"},
        {"RuagCore::RoundText", "RuagCore/RoundText", "ruag_core_round_texts"},
        {"RuagCore::Wad", null, null},
        {"RuagCore::WadText", "RuagCore/WadText", "ruag_core_wad_texts"},
    };

    static final String[] FORM_VARS = {
        "hunting_report_target_ages", "hunting_report_target_weights", "hunting_report_shoot_distances",
        "hunting_targets", "hunting_target_texts", "hunting_target_category_texts", "hunting_target_categories",
        "hunting_target_category_associations", "hunting_target_images", "hunting_report_target_shoot_behaviors",
        "hunting_report_target_shoot_behavior_texts", "hunting_report_target_injuries_info_wound_locations",
        "hunting_report_target_injuries_info_wound_location_texts", "hunting_report_target_injuries_info_wound_body_parts",
        "hunting_report_target_injuries_info_wound_body_part_texts", "hunting_report_target_injuries_info_organs",
        "hunting_report_target_injuries_info_organ_texts", "hunting_report_target_escape_distances",
    };

    static final String COMMUNITY_CALIBERS = "community_calibers";
    private static final String NO_ROWS_STAMP = "2014-01-01T00:00:00Z";

    private final Map<String, Object> seed;
    private final Map<String, List<Map<String, Object>>> lists = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    Catalog(String resource) {
        seed = (Map<String, Object>) Json.parse(readResource(resource));
        for (String section : new String[] {"catalog", "form_vars"}) {
            ((Map<String, Object>) seed.get(section)).forEach((key, rows) -> lists.put(key, (List<Map<String, Object>>) rows));
        }
        lists.put(COMMUNITY_CALIBERS, (List<Map<String, Object>>) seed.get(COMMUNITY_CALIBERS));
    }

    @SuppressWarnings("unchecked")
    List<Map<String, Object>> users() {
        return (List<Map<String, Object>>) seed.get("users");
    }

    List<Map<String, Object>> rows(String key) {
        return lists.getOrDefault(key, Collections.emptyList());
    }

    /** The first row of a list whose fields equal the given numbers, e.g. find(k, "id", 3), or null. */
    Map<String, Object> find(String key, Object... fieldValues) {
        for (Map<String, Object> row : rows(key)) {
            boolean match = true;
            for (int i = 0; i < fieldValues.length && match; i += 2) {
                Object v = row.get((String) fieldValues[i]);
                match = v instanceof Number && ((Number) v).longValue() == ((Number) fieldValues[i + 1]).longValue();
            }
            if (match) {
                return row;
            }
        }
        return null;
    }

    /** {"timestamps":{class: newest updated_at of its rows}} for all 24 classes. */
    Map<String, Object> timestamps() {
        Map<String, Object> stamps = new LinkedHashMap<>();
        for (String[] c : CLASSES) {
            String newest = NO_ROWS_STAMP;
            for (Map<String, Object> row : c[2] == null ? Collections.<Map<String, Object>>emptyList() : rows(c[2])) {
                if (updatedAt(row).isAfter(updatedAt(newest))) {
                    newest = (String) row.get("updated_at");
                }
            }
            stamps.put(c[0], newest);
        }
        return Json.obj("timestamps", stamps);
    }

    /** The reply of a catalog list path such as "rounds" or "RuagCore/WadText", or null for other paths. */
    Map<String, Object> list(String path, String datetime) {
        for (String[] c : CLASSES) {
            if (path.equals(c[1])) {
                return Json.obj(c[2], since(rows(c[2]), datetime));
            }
        }
        if (path.equals("ccalibers")) {
            return Json.obj("calibers", since(rows(COMMUNITY_CALIBERS), datetime));
        }
        if (path.equals("form_vars2")) {
            Map<String, Object> reply = new LinkedHashMap<>();
            for (String key : FORM_VARS) {
                reply.put(key, since(rows(key), datetime));
            }
            return reply;
        }
        return null;
    }

    /** Rows updated after the UTC time D ("yyyy-MM-dd HH:mm:ss"); all rows for 0, null or an unparseable D. */
    private static List<Map<String, Object>> since(List<Map<String, Object>> rows, String datetime) {
        LocalDateTime since = parseLocal(datetime);
        List<Map<String, Object>> result = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            if (since == null || updatedAt(row).isAfter(since)) {
                result.add(row);
            }
        }
        return result;
    }

    private static LocalDateTime parseLocal(String datetime) {
        if (datetime == null) {
            return null;
        }
        String d = datetime.trim().replace(' ', 'T');
        try {
            return d.length() == 10 ? LocalDate.parse(d).atStartOfDay() : LocalDateTime.parse(d);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    /** The seed's "2014-05-01T10:00:00Z" as a UTC time without zone, to compare with D. */
    private static LocalDateTime updatedAt(Map<String, Object> row) {
        return updatedAt((String) row.get("updated_at"));
    }

    private static LocalDateTime updatedAt(String stamp) {
        return LocalDateTime.parse(stamp.endsWith("Z") ? stamp.substring(0, stamp.length() - 1) : stamp);
    }

    private static String readResource(String resource) {
        try (InputStream in = Catalog.class.getClassLoader().getResourceAsStream(resource)) {
            if (in == null) {
                throw new IllegalStateException("class path resource " + resource + " not found");
            }
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + resource, e);
        }
    }
}
