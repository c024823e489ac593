package com.mividor.sprayer.ui.fragment

/**
 * Bundle keys for WebBrowserFragment.
 */
internal object WebBrowserArgs {
  const val TITLE = "title"
  const val URL_TO_OPEN = "urlToOpen"

  //Amount of page loading we consider 'enough' to remove veil
  const val PAGE_LOAD_PROGRESS = 60
}
