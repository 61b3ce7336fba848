/*
 * Ties a BasicParamsValue record to a bullet type through the bullet_type_id JSON key, stored as
 * an ORMLite column.
 */
package de.solrovik.rws.app.store.model;

import com.google.api.client.util.Key;
import com.j256.ormlite.field.DatabaseField;

import de.solrovik.rws.app.store.model.basic.BasicParamsValue;

public class RuagCoreBulletTypeText extends BasicParamsValue{
	@Key("bullet_type_id")
	@DatabaseField
	private Integer bulletTypeId;
	
	public Integer getBulletTypeId()
	{
		return bulletTypeId;
	}
}
