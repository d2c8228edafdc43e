/*
 * Requires each implementing entity class to provide a reset method.
 */
package com.solvivo.org.entity;

public interface BaseEntity {
	public void reset();
}
