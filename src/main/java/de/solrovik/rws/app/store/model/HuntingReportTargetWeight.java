/*
 * Adds nothing to BasicParamsValue and differs from it only as a separate type.
 */
package de.solrovik.rws.app.store.model;

import de.solrovik.rws.app.store.model.basic.BasicParamsValue;

public class HuntingReportTargetWeight extends BasicParamsValue {
}
