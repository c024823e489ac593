/*
 * Shows a five-page walkthrough pager while the country list loads from the server behind a veil
 * view. onCreate shows the veil and starts the request. Observers on the view model's live data
 * hide the veil on success or on error. The error dialog can only be closed by its retry button,
 * which shows the veil and requests again. A separate navigation event from the view model opens
 * the main activity and finishes this one. A process-wide flag is true only while this activity is
 * in the foreground.
 */
package com.mividor.sprayer.ui

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.view.updatePadding
import com.mividor.sprayer.MividorApplication
import com.mividor.sprayer.R
import com.mividor.sprayer.databinding.ActivityDemoBinding
import com.mividor.sprayer.ui.viewmodel.DemoViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class DemoActivity : BaseActivity() {

    private lateinit var binding: ActivityDemoBinding

    private val viewModel: DemoViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDemoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)

        // Set status bar appearance and color
        val window = window
        val windowInsetsController = WindowInsetsControllerCompat(window, window.decorView)
        windowInsetsController.isAppearanceLightStatusBars = true
        // From API 35 the status bar is transparent, and the root background set in the inset
        // listener shows through it. Below API 35 the bar itself is painted white. In both cases
        // the light-bar setting above gives dark icons on white.
        if (Build.VERSION.SDK_INT >= 35)
            window.statusBarColor = Color.TRANSPARENT
        else
            window.statusBarColor = ContextCompat.getColor(this, R.color.white)

        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())

            if (Build.VERSION.SDK_INT >= 35)
                binding.root.setBackgroundColor(ContextCompat.getColor(this, R.color.white))

            // The pager gets top and bottom system-bar padding so its pages clear both bars. The
            // dots sit at the bottom, so they only need bottom padding.
            binding.pager.updatePadding(top = systemBars.top, bottom = systemBars.bottom)
            binding.tabDots.updatePadding(bottom = systemBars.bottom)

            // Return CONSUMED if you don't want the window insets to keep being
            // passed down to descendant views.
            WindowInsetsCompat.CONSUMED
        }

        setupObservers()

        // The veil is shown before the request starts, so the screen stays covered until one of
        // the observers hides it.
        binding.veil.visibility = View.VISIBLE
        viewModel.getCountriesFromServer()

        // Give pager our brand new adapter
        binding.tabDots.setupWithViewPager(binding.pager, true)
        binding.pager.adapter = DemoPageAdapter(supportFragmentManager)
    }

    private fun setupObservers() {
        viewModel.countriesLiveData.observe(this, { countries ->
            binding.veil.visibility = View.GONE
        })

        viewModel.errorLiveData.observe(this, { errorMessage ->
            binding.veil.visibility = View.GONE
            // Every failed load opens a dialog, so failures turn into a loop of retries until a
            // load succeeds.
            showAlertDialog(errorMessage)
        })

        viewModel.navigateToMainActivity.observe(this, { execute ->
            navigateToMainActivity()
        })
    }

    /**
     * Because setCancelable is false, back and outside taps do nothing. The positive button is the
     * only way out, and it restarts the load.
     */
    private fun showAlertDialog(error: String?) {
        val button = AlertDialog.Builder(this)
                .setTitle(getString(R.string.error))
                .setMessage(error)
                .setPositiveButton(getString(R.string.dismiss)) { dialogInterface, i ->
                    binding.veil.visibility = View.VISIBLE
                    viewModel.getCountriesFromServer()
                }
                .setCancelable(false)
                .show()
                .getButton(AlertDialog.BUTTON_POSITIVE)

        // getButton is called after show(), when the dialog's buttons exist. The ?. skips the
        // recolor if it returns null.
        button?.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary))
    }

    private fun navigateToMainActivity() {
        val intent = Intent(this, MainActivity::class.java)
        // These flags plus finish() take this activity off the back stack, so pressing back does
        // not return to the walkthrough.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
        finish()
    }

    override fun onResume() {
        super.onResume()
        // This is set here and cleared in onPause, so other code reading it sees true only between
        // resume and pause.
        MividorApplication.isDemoActivityRunning = true
    }

    override fun onPause() {
        super.onPause()
        MividorApplication.isDemoActivityRunning = false
    }

    /**
     * The View parameter matches the signature of a layout onClick handler and is not used. The
     * method only hands off to the view model.
     */
    fun markDemoCompletedAndContinue(v: View) {
        viewModel.markDemoCompletedAndContinue()
    }
}
