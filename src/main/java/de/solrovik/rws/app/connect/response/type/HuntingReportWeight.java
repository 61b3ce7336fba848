/*
 * Wraps a single weight-type entry read from the JSON key hunting_reports. The outer class holds
 * only that nested object, and the nested class holds its fields, each null until the parser fills
 * it. Callers reach the data through getHuntingReportWeightType and then the nested getters.
 */
package de.solrovik.rws.app.connect.response.type;

import com.google.api.client.util.Key;

public class HuntingReportWeight {

    public static class HuntingReportWeightType {

        @Key(value = "active")
        private Boolean active = null;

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

        /**
         * The weight is kept as the string that was sent, while value and sort_order are Integers.
         */
        @Key(value = "weight")
        private String weight = null;

        public Boolean getActive() {
            return active;
        }

        public String getWeight() {
            return weight;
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
     * The key is hunting_reports, the same key the age wrapper uses; here it is read as one
     * HuntingReportWeightType object and stays null when absent.
     */
    @Key(value = "hunting_reports")
    private HuntingReportWeightType huntingReportWeightType = null;

    public HuntingReportWeightType getHuntingReportWeightType() {
        return huntingReportWeightType;
    }

}
