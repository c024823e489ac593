package com.mividor.sprayer.ui.authorization

/**
 * Marker for the validation results an authorization view model publishes; each view model
 * declares its own sealed set of states under it.
 */
interface ScreenValidationState
