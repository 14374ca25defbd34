/*
 * Lists the two decimal separators, point and comma, used for formatting values.
 */
package de.norrono.esensetemperature;

public enum DecimalSeparator {
	POINT,
	COMMA;
}
