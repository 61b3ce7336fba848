/*
 * The target comes in only through the second constructor and is read once, in onViewCreated. That
 * method queries the injected DAOs and hands each label and text to addRow in a fixed order, so
 * the rows appear in that order. addRow is the only place that drops empty values and makes
 * itemLayout visible, and the child-count check at the end depends on that. getText turns a stored
 * id into display text, choosing among the language variants with the language id from
 * databaseHelper.
 */
package de.solrovik.rws.app.present.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.inject.Inject;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import de.solrovik.rws.app.R;
import de.solrovik.rws.app.present.view.SearchParamView;
import de.solrovik.rws.app.present.view.utils.ViewUtils;
import de.solrovik.rws.app.store.DatabaseHelper;
import de.solrovik.rws.app.store.model.HuntingReport;
import de.solrovik.rws.app.store.model.HuntingReportTarget;
import de.solrovik.rws.app.store.model.HuntingReportTargetInjuriesInfoOrganText;
import de.solrovik.rws.app.store.model.HuntingReportTargetInjuriesInfoWoundBodyPartText;
import de.solrovik.rws.app.store.model.HuntingReportTargetInjuriesInfoWoundLocationText;
import de.solrovik.rws.app.store.model.HuntingReportTargetShootBehaviorText;
import de.solrovik.rws.app.store.model.InjuriesInfo;
import de.solrovik.rws.app.store.model.OutsideCondition;
import de.solrovik.rws.app.store.model.Wound;
import de.solrovik.rws.app.store.model.basic.BasicParamsValue;

import java.util.ArrayList;
import java.util.List;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

/**
 * Lists what the other pages leave out: the report's comment, the behaviour before and after the
 * shot, the wounds, the organ, the trophy and the outside conditions, as name/value rows each
 * followed by a divider.
 * Texts come from the local tables, preferring the device language. Unknown values get no row,
 * and the empty text shows when no row is left.
 */
public class HuntingReportDetailSub2Fragment extends RoboFragment {

    /**
     * Gets one SearchParamView and one divider for each shown row, so its child count is twice the
     * number of rows and zero means nothing was shown.
     */
    @InjectView(R.id.item_layout)
    LinearLayout itemLayout;

    /**
     * Made visible only when itemLayout ends up with no children.
     */
    @InjectView(R.id.empty)
    TextView empty;

    /**
     * Used only for its current language id, which getText compares with each text row.
     */
    @Inject
    DatabaseHelper databaseHelper;

    /**
     * Queried on the hunting_report_target_id column; only the first matching report supplies the
     * comment.
     */
    @Inject
    RuntimeExceptionDao<HuntingReport, Integer> huntingReportDao;

    /**
     * Both behaviour rows read this one table through its bhid column, once with the pre-shot id
     * and once with the after-shot id.
     */
    @Inject
    RuntimeExceptionDao<HuntingReportTargetShootBehaviorText, Integer> shootBehaviorTextDao;

    @Inject
    RuntimeExceptionDao<HuntingReportTargetInjuriesInfoWoundBodyPartText, Integer> bodyPartTextDao;

    /**
     * Shared by the entry and the exit wound, both looked up by wound type id through the wlid
     * column.
     */
    @Inject
    RuntimeExceptionDao<HuntingReportTargetInjuriesInfoWoundLocationText, Integer> woundLocationTextDao;

    @Inject
    RuntimeExceptionDao<HuntingReportTargetInjuriesInfoOrganText, Integer> organTextDao;

    /**
     * Stays null when the no-argument constructor was used; then onViewCreated adds no rows and
     * shows the empty text.
     */
    private HuntingReportTarget huntingReportTarget;

    public HuntingReportDetailSub2Fragment() {}

    public HuntingReportDetailSub2Fragment(HuntingReportTarget huntingReportTarget) {
        this.huntingReportTarget = huntingReportTarget;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_generic_scrollview, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // RoboGuice fills the InjectView fields during this super call, so itemLayout and empty
        // can only be used after it.
        super.onViewCreated(view, savedInstanceState);

        // Hidden until at least one row is added.
        itemLayout.setVisibility(View.GONE);

        if (huntingReportTarget != null) {
            // The comment is the report's; the detail page has stored the report with its target.
            List<HuntingReport> huntingReports = huntingReportDao.queryForEq("hunting_report_target_id", huntingReportTarget.getId());
            // With no matching report there is no comment row; a null or empty comment is dropped
            // by addRow anyway.
            if (!huntingReports.isEmpty()) {
                addRow("Kommentar", huntingReports.get(0).getComment());
            }
            // getText returns null for a null id or an unknown text, and addRow then skips the
            // row, so these calls need no checks of their own.
            addRow("Verhalten vor dem Schuss", getText(shootBehaviorTextDao, "bhid", huntingReportTarget.getPreShootBehaviorId()));
            addRow("Verhalten nach dem Schuss", getText(shootBehaviorTextDao, "bhid", huntingReportTarget.getAfterShootBehaviorId()));

            InjuriesInfo injuriesInfo = huntingReportTarget.getInjuriesInfo();
            if (injuriesInfo != null) {
                Wound entryWound = injuriesInfo.getEntryWound();
                if (entryWound != null) {
                    // The entry wound shows only its wound type, while the exit wound also gets a
                    // body part row.
                    addRow("Wundlage Einschuss", getText(woundLocationTextDao, "wlid", entryWound.getWoundTypeId()));
                }
                Wound exitWound = injuriesInfo.getExitWound();
                if (exitWound != null) {
                    addRow("Ausschuss", getText(bodyPartTextDao, "bpid", exitWound.getWoundBodyPartId()));
                    addRow("Wundlage Ausschuss", getText(woundLocationTextDao, "wlid", exitWound.getWoundTypeId()));
                }
                // The organ row does not depend on either wound and is tried whenever injuries
                // info exists.
                addRow("Organ", getText(organTextDao, "ioid", injuriesInfo.getOrganInjuryRatingId()));
            }

            if (huntingReportTarget.getTrophyWeight() != null) {
                // A weight of 450 is shown as "450 g"; a null weight gives no row.
                addRow("Trophäengewicht", huntingReportTarget.getTrophyWeight() + " g");
            }
            // Boolean.TRUE.equals treats a null flag like false, so only an explicit true adds the
            // row, and no row ever says no.
            if (Boolean.TRUE.equals(huntingReportTarget.getDeerAbnorm())) {
                addRow("Abnormes Geweih", "Ja");
            }

            OutsideCondition outsideCondition = huntingReportTarget.getOutsideCondition();
            if (outsideCondition != null) {
                // Collects the set flags in a fixed order; sun and strong wind give "Sonne,
                // starker Wind", and with none set no weather row is added.
                List<String> weather = new ArrayList<>();
                if (Boolean.TRUE.equals(outsideCondition.getSun())) {
                    weather.add("Sonne");
                }
                if (Boolean.TRUE.equals(outsideCondition.getRain())) {
                    weather.add("Regen");
                }
                if (Boolean.TRUE.equals(outsideCondition.getSnow())) {
                    weather.add("Schnee");
                }
                if (Boolean.TRUE.equals(outsideCondition.getStrongWind())) {
                    weather.add("starker Wind");
                }
                if (!weather.isEmpty()) {
                    addRow("Wetter", TextUtils.join(", ", weather));
                }
                String temperature = outsideCondition.getTemperature();
                // Blank text counts as missing; " 12 " is trimmed and shown as "12 °C".
                if (temperature != null && temperature.trim().length() > 0) {
                    addRow("Temperatur", temperature.trim() + " °C");
                }
            }
        }

        // Zero children means addRow accepted no value, which includes the case of no target.
        if (itemLayout.getChildCount() == 0) {
            empty.setText("Keine weiteren Information vorhanden");
            empty.setVisibility(View.VISIBLE);
        }
    }

    private void addRow(String name, String value) {
        // Skipping null and empty values here lets callers pass lookup results straight in.
        if (value == null || value.length() == 0) {
            return;
        }
        SearchParamView row = new SearchParamView(getActivity(), null);
        row.setName(name);
        row.setDisplayValue(value);
        itemLayout.addView(row);
        itemLayout.addView(ViewUtils.getDividerImage(getActivity()));
        // The first accepted row undoes the GONE set in onViewCreated; later calls leave it
        // visible.
        itemLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Name of the first text row whose column equals id, in the device language if there is one;
     * null for a null id or no row.
     */
    private <T extends BasicParamsValue> String getText(RuntimeExceptionDao<T, Integer> dao, String column, Integer id) {
        if (id == null) {
            return null;
        }
        // All language variants of one id share this column value, so the query can return several
        // rows.
        List<T> texts = dao.queryForEq(column, id);
        if (texts == null || texts.isEmpty()) {
            return null;
        }
        for (T text : texts) {
            // The device's language id is boxed so that equals compares values; with device
            // language 2, the first row whose language id is 2 wins.
            if (Integer.valueOf(databaseHelper.getLanguageId()).equals(text.getLanguageId2())) {
                return text.getName();
            }
        }
        // When no row is in the device language, the first row in query order is used, whatever
        // its language.
        return texts.get(0).getName();
    }
}
