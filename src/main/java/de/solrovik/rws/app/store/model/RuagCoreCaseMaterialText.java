/*
 * Links a BasicParamsValue record to a case material through case_material_id, read from JSON and
 * stored as an ORMLite column.
 */
package de.solrovik.rws.app.store.model;

import com.google.api.client.util.Key;
import com.j256.ormlite.field.DatabaseField;

import de.solrovik.rws.app.store.model.basic.BasicParamsValue;

public class RuagCoreCaseMaterialText extends BasicParamsValue {
	@Key("case_material_id")
	@DatabaseField
	private Integer caseMaterialId;

	public Integer getCaseMaterialId() {
		return caseMaterialId;
	}

}
