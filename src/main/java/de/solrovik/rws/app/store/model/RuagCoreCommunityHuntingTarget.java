/*
 * Maps the short JSON key htid to huntingTargetId and stores it as an ORMLite column on a
 * BasicParamsValue record.
 */
package de.solrovik.rws.app.store.model;

import com.google.api.client.util.Key;
import com.j256.ormlite.field.DatabaseField;

import de.solrovik.rws.app.store.model.basic.BasicParamsValue;

public class RuagCoreCommunityHuntingTarget extends BasicParamsValue {
	@Key("htid")
	@DatabaseField
	private Integer huntingTargetId;
	
	public Integer getHuntingTargetId()
	{
		return huntingTargetId;
	}
}
