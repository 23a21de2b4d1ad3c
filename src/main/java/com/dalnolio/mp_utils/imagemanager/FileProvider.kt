/*
 * Subclasses the AndroidX FileProvider unchanged, giving this library its own provider class.
 */
package com.dalnolio.mp_utils.imagemanager

class FileProvider : androidx.core.content.FileProvider()
