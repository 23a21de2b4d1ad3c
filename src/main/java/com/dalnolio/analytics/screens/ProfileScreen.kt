/*
 * Names the "Profile" screen for analytics, overriding no properties of its own.
 */
package com.dalnolio.analytics.screens

import com.dalnolio.analytics.Screen

class ProfileScreen : Screen("Profile")
