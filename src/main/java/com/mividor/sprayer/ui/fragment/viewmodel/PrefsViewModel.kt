/*
 * Empty ViewModel with no state or behaviour of its own.
 */
package com.mividor.sprayer.ui.fragment.viewmodel

import androidx.lifecycle.ViewModel

class PrefsViewModel: ViewModel() {
}
