/*
 * Direction of recent temperature values: rising, falling, or not yet known.
 */
package de.norrono.esensetemperature;

public enum Trend {
	POSITIVE,
	NEGATIVE,
	UNKNOWN
}
