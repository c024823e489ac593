/*
 * Displays a web page in a JavaScript-enabled WebView. The URL and a title resource arrive as
 * fragment arguments. Every load, including links the user follows, sends an Accept-Language
 * header built from the default locale. A veil shows while loading and is hidden once progress
 * passes PAGE_LOAD_PROGRESS. The same point sets pageLoaded, so onResume reloads only pages that
 * never got that far.
 */
package com.mividor.sprayer.ui.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment

import com.mividor.sprayer.R
import com.mividor.sprayer.databinding.FragmentWebBrowserBinding
import com.mividor.sprayer.ui.fragment.WebBrowserArgs.PAGE_LOAD_PROGRESS
import com.mividor.sprayer.ui.fragment.WebBrowserArgs.TITLE
import com.mividor.sprayer.ui.fragment.WebBrowserArgs.URL_TO_OPEN
import com.mividor.sprayer.util.LocaleUtils
import com.mividor.sprayer.webservice.Wrapper

import java.util.HashMap

class WebBrowserFragment : BaseFragment() {
  companion object {
    fun newInstance(bundle: Bundle?): Fragment {
      val fragment = WebBrowserFragment()
      fragment.arguments = bundle
      return fragment
    }

    const val INTERNAL_PAGE = "Internal Webpage"
  }

  /**
   * Becomes true the first time progress passes the threshold and is never reset, so later resumes
   * skip reloading.
   */
  var pageLoaded = false
  lateinit var binding: FragmentWebBrowserBinding
  var url: String? = null

  /**
   * Reports the URL being shown, or INTERNAL_PAGE while no URL has been read from the arguments.
   */
  override val analyticsName: String get() {
    return url ?: INTERNAL_PAGE
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    super.onCreateView(inflater, container, savedInstanceState)
    val darkBackArrow = R.drawable.ic_arrow_back_white
    setBackButtonIcon(darkBackArrow)
    binding =
      DataBindingUtil.inflate(inflater, R.layout.fragment_web_browser, container, false)
    configureWebViewClient()

    arguments?.let { bundle ->
      setTitle(bundle.getInt(TITLE))

      val urlToOpen = bundle.getString(URL_TO_OPEN)
      url = urlToOpen

      binding.webView.webChromeClient = object : WebChromeClient() {
        override fun onProgressChanged(view: WebView?, newProgress: Int) {
          // With PAGE_LOAD_PROGRESS at 60, a progress of 61 or more hides the veil; exactly 60
          // does not.
          if (newProgress > PAGE_LOAD_PROGRESS) {
            hideVeil()
            pageLoaded = true
          }
        }
      }

      binding.webView.webViewClient = object : WebViewClient() {
        // Followed links load inside this view with the language header; returning true tells the
        // WebView the navigation was handled here.
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
          view.loadUrl(url, getHeaders())
          return true
        }
      }

      context?.let { ctx ->
        if (Wrapper.isNetworkAvailable(ctx)) {
          // A missing URL argument loads an empty string.
          binding.webView.loadUrl(urlToOpen ?: "", getHeaders())
          showVeil()
        } else {
          // When offline, an error dialog appears instead and the veil is never raised.
          showErrorDialog(ctx.getString(R.string.no_internet_connection_long))
        }
      }
    }
    return binding.root
  }

  @SuppressLint("SetJavaScriptEnabled")
  private fun configureWebViewClient() {
    binding.webView.settings.apply {
      javaScriptEnabled = true
      javaScriptCanOpenWindowsAutomatically = true
      pluginState = WebSettings.PluginState.ON
      mediaPlaybackRequiresUserGesture = false
    }
  }

  override fun onResume() {
    super.onResume()
    context?.let {
      // Reloads only when online, the page never passed the threshold, and url holds a real
      // address rather than null or INTERNAL_PAGE.
      if (Wrapper.isNetworkAvailable(it) && !pageLoaded && url != null && url != INTERNAL_PAGE) {
        binding.webView.loadUrl(url ?: "", getHeaders())
        showVeil()
      }
    }
  }

  override fun onPause() {
    super.onPause()
    hideVeil()
  }

  fun getHeaders(): HashMap<String, String> {
    return HashMap<String, String>().apply {
      // The header value is the default locale converted to a BCP 47 language tag by LocaleUtils.
      put("Accept-Language", LocaleUtils.localeToBcp47Language(LocaleUtils.getDefaultLocale()))
    }
  }

  override fun hasBackButton(): Boolean {
    return true
  }
}
