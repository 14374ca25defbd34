package de.norrono.esensetemperature;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
