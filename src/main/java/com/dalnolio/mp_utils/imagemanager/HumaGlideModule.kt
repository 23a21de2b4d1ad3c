/*
 * Declares an app-level Glide module, which lets Glide's annotation processor generate its API.
 */
package com.dalnolio.mp_utils.imagemanager

import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule

@GlideModule
class HumaGlideModule : AppGlideModule()
