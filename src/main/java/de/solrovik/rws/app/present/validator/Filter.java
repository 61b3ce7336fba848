/*
 * Builds the fixed option lists that filter selections choose from, and turns stored values back
 * into labels. Each getFilter method returns a new LinkedList of BasicParamsValue entries in
 * insertion order, each pairing a string resource with a fixed integer id. An entry looks its
 * label up from the passed Resources on every getName call, not when the list is built. getName
 * maps an id back to its label within one list. The map methods give labels for chosen boundary
 * values of the range filters, keyed by the value written as a string.
 */
package de.solrovik.rws.app.present.validator;

import android.content.res.Resources;

import de.solrovik.rws.app.R;
import de.solrovik.rws.app.store.model.basic.BasicParamsValue;

import java.util.HashMap;
import java.util.LinkedList;

public class Filter {

    /**
     * Three levels with ids 1 to 3, in id order: very high, high and different.
     */
    public static LinkedList<BasicParamsValue> getFilter1(final Resources resources) {
        LinkedList<BasicParamsValue> basicParamsValues = new LinkedList<BasicParamsValue>();

        // Each entry is an anonymous BasicParamsValue that overrides getName and getId and keeps
        // the Resources it was given.
        basicParamsValues.add(new BasicParamsValue() {
            @Override
            public String getName() {
                return resources.getString(R.string.name_very_high);
            }

            @Override
            public Integer getId() {
                return 1;
            }
        });

        basicParamsValues.add(new BasicParamsValue() {
            @Override
            public String getName() {
                return resources.getString(R.string.name_high);
            }

            @Override
            public Integer getId() {
                return 2;
            }
        });
        basicParamsValues.add(new BasicParamsValue() {
            @Override
            public String getName() {
                return resources.getString(R.string.name_different);
            }

            @Override
            public Integer getId() {
                return 3;
            }
        });
        return basicParamsValues;
    }

    /**
     * Same shape as getFilter1, with fine, good and medium as ids 1 to 3.
     */
    public static LinkedList<BasicParamsValue> getFilter2(final Resources resources) {
        LinkedList<BasicParamsValue> basicParamsValues = new LinkedList<BasicParamsValue>();

        basicParamsValues.add(new BasicParamsValue() {
            @Override
            public String getName() {
                return resources.getString(R.string.name_fine);
            }

            @Override
            public Integer getId() {
                return 1;
            }
        });
        basicParamsValues.add(new BasicParamsValue() {
            @Override
            public String getName() {
                return resources.getString(R.string.name_good);
            }

            @Override
            public Integer getId() {
                return 2;
            }
        });
        basicParamsValues.add(new BasicParamsValue() {
            @Override
            public String getName() {
                return resources.getString(R.string.name_medium);
            }

            @Override
            public Integer getId() {
                return 3;
            }
        });
        return basicParamsValues;
    }


    /**
     * Five levels listed from strongest to weakest, so ids run from 5 down to 1, against list
     * order. getName finds entries by id, so the reversed order does not affect lookups.
     */
    public static LinkedList<BasicParamsValue> getFilter3(final Resources resources) {
        LinkedList<BasicParamsValue> basicParamsValues = new LinkedList<BasicParamsValue>();

        basicParamsValues.add(new BasicParamsValue() {
            @Override
            public String getName() {
                return resources.getString(R.string.name_very_strong);
            }

            @Override
            public Integer getId() {
                return 5;
            }
        });
        basicParamsValues.add(new BasicParamsValue() {
            @Override
            public String getName() {
                return resources.getString(R.string.name_strong);
            }

            @Override
            public Integer getId() {
                return 4;
            }
        });
        basicParamsValues.add(new BasicParamsValue() {
            @Override
            public String getName() {
                return resources.getString(R.string.name_medium);
            }

            @Override
            public Integer getId() {
                return 3;
            }
        });
        basicParamsValues.add(new BasicParamsValue() {
            @Override
            public String getName() {
                return resources.getString(R.string.name_weak);
            }

            @Override
            public Integer getId() {
                return 2;
            }
        });
        basicParamsValues.add(new BasicParamsValue() {
            @Override
            public String getName() {
                return resources.getString(R.string.name_very_weak);
            }

            @Override
            public Integer getId() {
                return 1;
            }
        });
        return basicParamsValues;
    }

    /**
     * Three levels with ids 1 to 3; unlike getFilter1, the third entry is medium.
     */
    public static LinkedList<BasicParamsValue> getFilter4(final Resources resources) {
        LinkedList<BasicParamsValue> basicParamsValues = new LinkedList<BasicParamsValue>();

        basicParamsValues.add(new BasicParamsValue() {
            @Override
            public String getName() {
                return resources.getString(R.string.name_very_high);
            }
            @Override
            public Integer getId() {
                return 1;
            }
        });
        basicParamsValues.add(new BasicParamsValue() {
            @Override
            public String getName() {
                return resources.getString(R.string.name_high);
            }
            @Override
            public Integer getId() {
                return 2;
            }
        });
        basicParamsValues.add(new BasicParamsValue() {
            @Override
            public String getName() {
                return resources.getString(R.string.name_medium);
            }
            @Override
            public Integer getId() {
                return 3;
            }
        });
        return basicParamsValues;
    }

    /**
     * Two entries: name_cartain as id 1 and name_as_a_rule as id 2.
     */
    public static LinkedList<BasicParamsValue> getFilter5(final Resources resources) {
        LinkedList<BasicParamsValue> basicParamsValues = new LinkedList<BasicParamsValue>();

        basicParamsValues.add(new BasicParamsValue() {
            @Override
            public String getName() {
                return resources.getString(R.string.name_cartain);
            }
            @Override
            public Integer getId() {
                return 1;
            }
        });
        basicParamsValues.add(new BasicParamsValue() {
            @Override
            public String getName() {
                return resources.getString(R.string.name_as_a_rule);
            }
            @Override
            public Integer getId() {
                return 2;
            }
        });
        return basicParamsValues;
    }

    /**
     * A yes/no choice where yes is id 1 and no is id 0, so the id reads as a flag.
     */
    public static LinkedList<BasicParamsValue> getFilter7(final Resources resources) {
        LinkedList<BasicParamsValue> basicParamsValues = new LinkedList<BasicParamsValue>();

        basicParamsValues.add(new BasicParamsValue() {
            @Override
            public String getName() {
                return resources.getString(R.string.name_yes);
            }
            @Override
            public Integer getId() {
                return 1;
            }
        });
        basicParamsValues.add(new BasicParamsValue() {
            @Override
            public String getName() {
                return resources.getString(R.string.name_no);
            }
            @Override
            public Integer getId() {
                return 0;
            }
        });

        return basicParamsValues;
    }



    /**
     * Lead is id 1 and lead free is id 0, the same 1/0 pattern as getFilter7.
     */
    public static LinkedList<BasicParamsValue> getFilter9(final Resources resources) {
        LinkedList<BasicParamsValue> basicParamsValues = new LinkedList<BasicParamsValue>();

        basicParamsValues.add(new BasicParamsValue() {
            @Override
            public String getName() {
                return resources.getString(R.string.name_lead);
            }
            @Override
            public Integer getId() {
                return 1;
            }
        });
        basicParamsValues.add(new BasicParamsValue() {
            @Override
            public String getName() {
                return resources.getString(R.string.name_lead_free);
            }
            @Override
            public Integer getId() {
                return 0;
            }
        });

        return basicParamsValues;
    }

    /**
     * Four choices whose list order is not id order: name_alle is 2, only friends 3, friends and
     * their friends 4, and only for me 1, listed last.
     */
    public static LinkedList<BasicParamsValue> getFilter10(final Resources resources) {
        LinkedList<BasicParamsValue> basicParamsValues = new LinkedList<BasicParamsValue>();

        basicParamsValues.add(new BasicParamsValue() {
            @Override
            public String getName() {
                return resources.getString(R.string.name_alle);
            }
            @Override
            public Integer getId() {
                return 2;
            }
        });
        basicParamsValues.add(new BasicParamsValue() {
            @Override
            public String getName() {
                return resources.getString(R.string.name_only_friends);
            }
            @Override
            public Integer getId() {
                return 3;
            }
        });
        basicParamsValues.add(new BasicParamsValue() {
            @Override
            public String getName() {
                return resources.getString(R.string.name_friends_and_other_friends);
            }
            @Override
            public Integer getId() {
                return 4;
            }
        });
        basicParamsValues.add(new BasicParamsValue() {
            @Override
            public String getName() {
                return resources.getString(R.string.name_only_for_me);
            }
            @Override
            public Integer getId() {
                return 1;
            }
        });

        return basicParamsValues;
    }

    /**
     * Labels only the two ends of the distance range, "0" for under ten meters and "501" for more
     * than 500 meters. Values in between have no entry, so get returns null for them.
     */
    public static HashMap<String, String> getDistanceFilterNames(Resources resources) {
        HashMap<String, String> itemNames = new HashMap<String, String>();
        itemNames.put("0", resources.getString(R.string.name_less_10_meters));
        itemNames.put("501", resources.getString(R.string.name_more_then_500_meters));
        return itemNames;
    }

    /**
     * Each key is the top year of its bracket; for example, "5" labels 3 to 5 years, and "16"
     * labels anything older than 15. The labels are fixed text, not resources.
     */
    public static HashMap<String, String> getAgeFilterNames() {
        HashMap<String, String> itemNames = new HashMap<String, String>();
        itemNames.put("1", "bis 1 Jahr");
        itemNames.put("2", "1-2 Jahre");
        itemNames.put("5", "3-5 Jahre");
        itemNames.put("10", "6-10 Jahre");
        itemNames.put("15", "11-15 Jahre");
        itemNames.put("16", "\u00e4lter als 15 Jahre");
        return itemNames;
    }

    /**
     * Only the value "301" has a label, covering 300 kg and above.
     */
    public static HashMap<String, String> getWeightFilterNames() {
        HashMap<String, String> itemNames = new HashMap<String, String>();
        itemNames.put("301", "ab 300 kg");
        return itemNames;
    }

    /**
     * "0" means the animal lay where it was shot and "151" means more than 150 m. "-1", the only
     * negative key, means it was not found.
     */
    public static HashMap<String, String> getEscapeDistanceFilterNames() {
        HashMap<String, String> itemNames = new HashMap<String, String>();
        itemNames.put("0", "liegt am Anschuss");
        itemNames.put("151", "mehr als 150 m");
        itemNames.put("-1", "Nicht gefunden");

        return itemNames;
    }
    /**
     * Linear scan that returns the label of the first entry whose id equals id; the int is boxed,
     * so equals compares values. For example, getName(getFilter3(resources), 4) gives the
     * name_strong text. An unknown id or an empty list gives "-".
     */
    public static String getName(LinkedList<BasicParamsValue> basicParamsValues, int id) {
        for (BasicParamsValue basicParamsValue : basicParamsValues) {
            if(basicParamsValue.getId().equals(id))
                return basicParamsValue.getName();
        }
        return "-";
    }
}
