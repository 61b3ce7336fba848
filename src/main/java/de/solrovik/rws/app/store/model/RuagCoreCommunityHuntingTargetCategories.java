/*
 * Gives a BasicParamsValue record a category id, read from the short JSON key htcid, and a text.
 * Both are stored as ORMLite columns, and the interleaved fields and getters are independent of
 * each other.
 */
package de.solrovik.rws.app.store.model;

import com.google.api.client.util.Key;
import com.j256.ormlite.field.DatabaseField;

import de.solrovik.rws.app.store.model.basic.BasicParamsValue;

public class RuagCoreCommunityHuntingTargetCategories extends BasicParamsValue {
	@Key("htcid")
	@DatabaseField
	private Integer huntingTargetCategoryId;
	
	public Integer getHuntingTargetCategoryId()
	{
		return huntingTargetCategoryId;
	}
	
	@Key("text")
	@DatabaseField
	private String text;
	
	public String getText()
	{
		return text;
	}
}
