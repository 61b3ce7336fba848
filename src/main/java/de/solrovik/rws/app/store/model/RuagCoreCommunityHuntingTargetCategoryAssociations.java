/*
 * Each row joins a hunting target id with a category id, both read from short JSON keys. They are
 * stored as plain integer columns rather than ORMLite foreign objects, so resolving either side
 * takes a separate lookup by id.
 */
package de.solrovik.rws.app.store.model;

import com.google.api.client.util.Key;
import com.j256.ormlite.field.DatabaseField;

import de.solrovik.rws.app.store.model.basic.BasicParamsValue;

public class RuagCoreCommunityHuntingTargetCategoryAssociations extends BasicParamsValue{
	/**
	 * Ordnet ein Jagdziel (htid) einer Jagdziel-Kategorie (htcid) zu.
	 */
	
	@Key("htcid")
	@DatabaseField
	private Integer huntingTargetCategoryId;	
	
	public Integer getHuntingTargetCategoryId()
	{
		return huntingTargetCategoryId;
	}
	
	@Key("htid")
	@DatabaseField
	private Integer huntingTargetId;
	
	public Integer getHuntingTargetId()
	{
		return huntingTargetId;
	}
}
