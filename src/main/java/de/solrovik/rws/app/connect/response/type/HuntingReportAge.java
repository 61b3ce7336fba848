/*
 * Wraps a single age-type entry read from the JSON key hunting_reports. The outer class holds only
 * that nested object, and the nested class holds its fields, each null until the parser fills it.
 * Callers reach the data through getHuntingReportAgeType and then the nested getters.
 */
package de.solrovik.rws.app.connect.response.type;

import com.google.api.client.util.Key;

public class HuntingReportAge {

    public static class HuntingReportAgeType {

        @Key(value = "active")
        private Boolean active = null;

        /**
         * The age is kept as the string that was sent, while value and sort_order are parsed as
         * Integers.
         */
        @Key(value = "age")
        private String age = null;

        @Key(value = "created_at")
        private String createdAt = null;

        @Key(value = "id")
        private Integer id = null;

        @Key(value = "sort_order")
        private Integer sortOrder = null;

        @Key(value = "updated_at")
        private String updatedAt = null;

        @Key(value = "value")
        private Integer value = null;

        public Boolean getActive() {
            return active;
        }

        public String getAge() {
            return age;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public String getUpdatedAt() {
            return updatedAt;
        }

        public Integer getId() {
            return id;
        }

        public Integer getSortOrder() {
            return sortOrder;
        }

        public Integer getValue() {
            return value;
        }

    }

    /**
     * The key is hunting_reports, yet the field holds one HuntingReportAgeType object; it stays
     * null when the key is absent.
     */
    @Key(value = "hunting_reports")
    private HuntingReportAgeType huntingReportAgeType = null;

    public HuntingReportAgeType getHuntingReportAgeType() {
        return huntingReportAgeType;
    }

}
