/*
 * Holds a bundle key string for welcome company screen arguments.
 */
package com.mividor.sprayer.ui.fragment

internal object WelcomeCompanyArgs {
  const val IS_NAVIGATING_FROM_MORE_FRAGMENT = "isNavigatingFromMore"
}
