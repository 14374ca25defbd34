/*
 * Holds a mutable x and y coordinate pair as doubles.
 */
package de.norrono.esensetemperature;

public class DrawingPoint {
	public double x;
	public double y;

	public DrawingPoint(double x, double y) {
		this.x = x;
		this.y = y;
	}
}
