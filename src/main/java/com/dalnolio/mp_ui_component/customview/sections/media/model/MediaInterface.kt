/*
 * Marker interface with no members, implemented by MediaTitle for media list entries.
 */
package com.dalnolio.mp_ui_component.customview.sections.media.model

interface MediaInterface
