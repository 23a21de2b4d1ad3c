/*
 * Drink icon kinds; Icon parcels these by constant name through valueOf.
 */
package com.dalnolio.mp_model.alcohol

enum class IconType {
	ALCOPOP,
	BEER_BOTTLE,
	BEER_CAN,
	BEER_LITRE,
	BEER_PINT,
	CHAMPAGNE,
	GENERIC,
	PORT,
	SHOT,
	SPARKLING_WINE,
	SPIRIT,
	WINE;
}
