/*
 * Declares an empty ViewModel subclass that adds no state or behavior of its own.
 */
package com.mividor.sprayer.ui.fragment.viewmodel

import androidx.lifecycle.ViewModel

class CreateAccountViewModel : ViewModel() {
}
