/*
 * Reads a title resource id and a URL from the launching intent and copies them into a Bundle
 * under the keys "title" and "urlToOpen". It then shows a WebBrowserFragment built from that
 * bundle in the login layout's container, tagged "WebBrowserFragment".
 */
package com.mividor.sprayer.ui

import android.os.Bundle
import com.mividor.sprayer.R
import com.mividor.sprayer.databinding.ActivityLoginBinding
import com.mividor.sprayer.ui.fragment.WebBrowserFragment

class WebBrowserActivity : BaseFragmentActivity() {

    private lateinit var binding: ActivityLoginBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // A missing TITLE extra yields 0, which is passed to the fragment unchanged.
        val title = intent.getIntExtra(TITLE, 0)
        val urlToOpen = intent.getStringExtra(URL_TO_OPEN)
        val arguments = Bundle()
        arguments.putInt("title",title)
        arguments.putString("urlToOpen", urlToOpen)
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_loginactivity_container,WebBrowserFragment.newInstance(arguments),"WebBrowserFragment").commit()
    }


    companion object {
        const val TITLE = "extra_title"
        const val URL_TO_OPEN = "url_to_open"
    }

}
