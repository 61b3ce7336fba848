/*
 * Adds no fields of its own and only gives BasicParamsValue a distinct type.
 */
package de.solrovik.rws.app.store.model;

import de.solrovik.rws.app.store.model.basic.BasicParamsValue;

public class RuagCoreBulletType extends BasicParamsValue {
}
