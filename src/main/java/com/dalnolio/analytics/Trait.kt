/*
 * Base for user traits, exposed as a map of string pairs.
 */
package com.dalnolio.analytics

abstract class Trait {
    abstract val traitProperties: Map<String, String>
}
