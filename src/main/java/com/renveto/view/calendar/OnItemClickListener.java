/*
 * Receives a clicked calendar cell's position from its owner.
 */
package com.renveto.view.calendar;

public interface OnItemClickListener {
	public abstract void onClick(int position);
}
