/*
 * Reports a failed update to the sprayer details screen as an error dialog; success does nothing.
 */
package com.mividor.sprayer.ui.fragment

import com.mividor.sprayer.util.Callback

class UpdateViewErrorCallback(private val fragment: SprayerDetailsFragment) : Callback<Void?> {
  override fun onSuccess(data: Void?) {
  }

  override fun onError(error: String) {
    fragment.showErrorDialog(error)
  }
}
