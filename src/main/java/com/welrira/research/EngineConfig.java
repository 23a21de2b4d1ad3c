/*
 * Declares no members, so any object can serve as engine configuration.
 */
package com.welrira.research;

public interface EngineConfig {
}
