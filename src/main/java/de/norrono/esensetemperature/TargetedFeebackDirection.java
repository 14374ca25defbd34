/*
 * Two directions, POSITIVE and NEGATIVE, with no UNKNOWN case unlike Trend.
 */
package de.norrono.esensetemperature;

enum TargetedFeebackDirection {
	POSITIVE,
	NEGATIVE
}
