/*
 * Three feedback sensitivity levels with a fixed integer encoding, where fromInteger maps 0, 1 and
 * 2 to LONG, NORMAL and SHORT and toInt maps them back.
 */
package de.norrono.esensetemperature;

public enum FeedbackSensitivity {
	LONG, NORMAL, SHORT;

	public static FeedbackSensitivity fromInteger(int x) {
		// Any integer other than 0, 1 or 2 leaves this null, so callers get null for it.
		FeedbackSensitivity sensitivity = null;
		switch (x) {
		case 0:
			sensitivity = LONG;
			break;
		case 1:
			sensitivity = NORMAL;
			break;
		case 2:
			sensitivity = SHORT;
			break;
		}
		return sensitivity;
	}

	public int toInt() {
		int value = -1;
		switch (this) {
		case LONG:
			value = 0;
			break;
		case NORMAL:
			value = 1;
			break;
		case SHORT:
			value = 2;
			break;
		}
		return value;
	}
}
