package com.mividor.sprayer.ui.authorization

/**
 * Marker for the places an authorization view model can send its screen to; each view model
 * declares its own sealed set of destinations under it.
 */
interface NavigationDestination
