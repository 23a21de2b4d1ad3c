/*
 * Declares an empty singleton object in the resource package, with no members.
 */
package com.dalnolio.mp_model.resource

object Images
