/*
 * Declares an empty Koin module, so loading it registers no definitions.
 */
package com.galraren.telemedicine.telemedicine.di

import org.koin.dsl.module

val telemedicineModule = module {
}
