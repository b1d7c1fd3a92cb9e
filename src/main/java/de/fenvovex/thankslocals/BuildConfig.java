package de.fenvovex.thankslocals;

public final class BuildConfig {
	public static final Integer LOG_LEVEL = 4;
}
