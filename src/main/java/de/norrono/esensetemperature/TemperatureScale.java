/*
 * Display scale, chosen by RecorderThread from the saved useFahrenheit preference.
 */
package de.norrono.esensetemperature;

public enum TemperatureScale {
	CELCIUS,
	FAHRENHEIT
}
