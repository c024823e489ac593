/*
 * Adds an abstract layer over BaseActivity with no members of its own.
 */
package com.mividor.sprayer.maps

import com.mividor.sprayer.ui.BaseActivity

abstract class BaseLocationActivity : BaseActivity()
