package com.dalnolio.app;

/**
 * Stands for the BuildConfig the Android build generates for this app (the Maven build makes none).
 * The flavour is "china": the sources carry it inlined ("china" == "china") and register FlavorModule's China bindings.
 */
public final class BuildConfig {
  public static final String FLAVOR = "china";
}
