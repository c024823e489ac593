/*
 * Supplies shared behavior for the app's fragments: veil, action bar, keyboard, permission and
 * error-dialog helpers that reach into the host activity, plus work tied to the lifecycle. When
 * the activity is created, hasBackButton decides the action bar's up button, and the home item is
 * then routed to the activity's back handling. Each resume gives input fields their layout ids,
 * refreshes the maintenance badge and reports the screen to analytics. Each pause swaps those ids
 * for generated ones.
 */
package com.mividor.sprayer.ui.fragment

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.DrawableRes
import androidx.fragment.app.Fragment

import com.google.android.material.bottomnavigation.BottomNavigationItemView
import com.google.android.material.bottomnavigation.BottomNavigationMenuView
import com.mividor.sprayer.MividorApplication
import com.mividor.sprayer.R
import com.mividor.sprayer.db.MividorDatabase
import com.mividor.sprayer.db.model.CountryDb
import com.mividor.sprayer.ui.AddEditJobActivity
import com.mividor.sprayer.ui.BaseActivity
import com.mividor.sprayer.ui.MainActivity
import com.mividor.sprayer.util.AlertUtils
import com.mividor.sprayer.util.AutoAsyncTask
import com.mividor.sprayer.util.Callback
import com.mividor.sprayer.util.NotificationUtils
import com.mividor.sprayer.util.TextInputLayout
import com.mividor.sprayer.util.UserPrefs
import com.mividor.sprayer.webservice.Wrapper

abstract class BaseFragment : Fragment {

    constructor() : super()

    constructor(contentLayoutId: Int) : super(contentLayoutId)

    /**
     * Passed to analytics as the screen name on every resume, except in MainFragment.
     */
    protected abstract val analyticsName: String
    abstract fun hasBackButton(): Boolean

    /**
     * With this default of false, updateMaintenanceBadge stops before any request; subclasses
     * override it to enable the badge.
     */
    open val isMaintenanceTabVisible: Boolean
        get() = false

    /**
     * Only MainActivity and AddEditJobActivity hosts are forwarded to; any other host, or no host,
     * does nothing. hideVeil below follows the same rule.
     */
    open fun showVeil() {
        if (activity == null || activity is MainActivity) {
            (activity as? MainActivity)?.showVeil()
        } else if (activity == null || activity is AddEditJobActivity) {
            (activity as? AddEditJobActivity)?.showVeil()
        }
    }

    open fun hideVeil() {
        if (activity == null || activity is MainActivity) {
            (activity as? MainActivity)?.hideVeil()
        } else if (activity == null || activity is AddEditJobActivity) {
            (activity as? AddEditJobActivity)?.hideVeil()
        }
    }

    /**
     * While true, further showErrorDialog calls are dropped, so only one error dialog is open at a
     * time. The dialog's callback sets it back to false.
     */
    private var isErrorDialogShown = false
    private var TAG = "BaseFragment"

    fun showErrorDialog(message: String) {
        activity?.let {
            if (!isErrorDialogShown) {
                isErrorDialogShown = true
                AlertUtils.showErrorDialog(it, message) { _, _ ->
                    isErrorDialogShown = false
                }
            }
        } ?: Log.e(TAG, "Can't show error because fragment is detached - $message")
    }

    /**
     * Uses the window token of the activity's focused view. With no focused view, or when
     * detached, nothing happens.
     */
    fun hideKeyboard() {
        val activity = activity ?: return
        val view = activity.currentFocus
        if (view != null) {
            val inputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    /**
     * Both setTitle overloads and setBackButtonIcon cast the host to BaseActivity?, so a null host
     * is skipped but a host of another type throws ClassCastException.
     */
    fun setTitle(titleId: Int) {
        (activity as BaseActivity?)?.supportActionBar?.setTitle(titleId)
    }

    fun setTitle(title: String) {
        (activity as BaseActivity?)?.supportActionBar?.title = title
    }

    /**
     * Change back button icon.  Pass R.color.transparent to remove icon.
     */
    fun setBackButtonIcon(@DrawableRes iconId: Int) {
        (activity as BaseActivity?)?.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        (activity as BaseActivity?)?.supportActionBar?.setHomeAsUpIndicator(iconId)
    }

    protected fun hasAllPermissions(permissions: Array<String>): Boolean {
        val activity = activity
        if (activity != null) {
            // Any BaseActivity passes this check; other activities get the toast
            // and false.
            if (activity is BaseActivity) {
                return activity.hasAllPermissions(permissions)
            } else {
                Toast.makeText(activity, "Activity must inherit BaseActivity for hasAllPermissions()", Toast.LENGTH_LONG).show()
                return false
            }
        } else {
            // A detached fragment reports no permissions rather than throwing.
            Log.e(TAG, "Activity was null, can't check permissions.")
            return false
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupBackButton()
        activity
    }

    /**
     * With a back button, only the options menu is enabled and the up indicator is left as it is.
     * Without one, up is disabled and the indicator is set to transparent.
     */
    private fun setupBackButton() {
        if (hasBackButton()) {
            setHasOptionsMenu(true)
        } else {
            (activity as BaseActivity?)?.supportActionBar?.setDisplayHomeAsUpEnabled(false)
            (activity as BaseActivity?)?.supportActionBar?.setHomeAsUpIndicator(R.color.transparent)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home item is consumed only when hasBackButton is true. Otherwise it falls through to
        // the default handling.
        if (item.itemId == android.R.id.home && hasBackButton()) {
            // Override back button action if handled in onBackPressed
            activity?.onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // Runs before the badge update and the analytics call. Between onResume and onPause, each
        // input field's id equals its TextInputLayout's id.
        setIds()
        updateMaintenanceBadge()

        val analytics = MividorApplication.analytics
        val activity = activity
        if (analytics != null && activity != null && this !is MainFragment) {
            analytics.setCurrentScreen(activity, analyticsName, this::class.simpleName)
        }
    }

    override fun onPause() {
        super.onPause()
        randomizeIds()
    }

    // Gives each input field the id of its TextInputLayout
    private fun setIds() {
        // Returns early before attachment or when the root view is not a ViewGroup.
        if (view == null || view !is ViewGroup) return
        loopViews(view as ViewGroup, object : Action {
            override fun doWithView(til: TextInputLayout) {
                til.editTextInput.id = til.id
            }
        })
    }

    // Gives each input field a freshly generated id
    private fun randomizeIds() {
        if (view == null || view !is ViewGroup) return
        loopViews(view as ViewGroup, object : Action {
            override fun doWithView(til: TextInputLayout) {
                til.editTextInput.id = View.generateViewId()
            }
        })
    }

    /**
     * Searches depth first. A TextInputLayout is handed to the action and its children are not
     * searched. For example, a LinearLayout holding a FrameLayout with one TextInputLayout inside
     * gives a single action call.
     */
    private fun loopViews(view: ViewGroup, action: Action) {
        for (i in 0 until view.childCount) {
            val child = view.getChildAt(i)
            if (child is TextInputLayout) {
                action.doWithView(child)
            } else if (child is ViewGroup) {
                loopViews(child, action)
            }
        }
    }

    private interface Action {
        fun doWithView(til: TextInputLayout)
    }

    /**
     * The query runs in doInBackground and fills the captured countryList. onPostExecute then
     * passes it to the callback, so the callback gets null if the query returned nothing assigned.
     */
    fun loadCountriesListFromDb(context: Context, callback: Callback<List<CountryDb>>) {
        var countryList: List<CountryDb>? = null
        object : AutoAsyncTask(true) {
            override fun doInBackground(vararg params: Void?): Void? {
                countryList = MividorDatabase.get(context).countryDao().getAllCountriesFromDb()
                return null
            }

            override fun onPostExecute(result: Void?) {
                callback.onSuccess(countryList)
            }
        }
    }

    /**
     * Results are ignored once the fragment has no context. A count updates both the bottom
     * navigation badge and the app icon badge; errors are only logged.
     */
    private val loadUrgentMaintenanceCountCallback = object : Callback<Int> {
        override fun onSuccess(data: Int?) {
            context?.let {
                setupMaintenanceTabBadge(it, data)
                NotificationUtils.setupAppIconBadge(it, data)
            }
        }

        override fun onError(error: String) {
            Log.e("ERROR", error)
        }

    }

    /**
     * Acts only when the primary navigation fragment is a MainFragment; it takes that fragment's
     * first bottom navigation child as the menu view and its third item as the maintenance tab.
     */
    private fun setupMaintenanceTabBadge(context: Context, data: Int?) {
        val frag = fragmentManager?.primaryNavigationFragment
        val bottomMenu: BottomNavigationMenuView
        if (frag != null && frag is MainFragment) {
            bottomMenu = frag.binding.bottomNavigation.getChildAt(0) as BottomNavigationMenuView
        } else {
            return
        }
        val itemView = bottomMenu.getChildAt(2) as BottomNavigationItemView
        val textView: TextView
        // More than two children means the badge layout was added on an earlier call, so it is
        // looked up rather than inflated again. This keeps repeated resumes from stacking badges.
        if (itemView.childCount > 2) {
            textView = itemView.findViewById(R.id.tv_maintenance_badge)
        } else {
            val layout = LayoutInflater.from(context).inflate(R.layout.menu_item_maint_badge, itemView, false)
            textView = layout.findViewById(R.id.tv_maintenance_badge)
            itemView.addView(layout)
        }
        // A count of null or 0 hides the badge. A count of 3 shows the text "3".
        if (data == null || data == 0) {
            textView.visibility = View.GONE
        } else {
            textView.text = data.toString()
            textView.visibility = View.VISIBLE
        }
    }

    /**
     * No request is made without a logged-in non-guest user, when isMaintenanceTabVisible is
     * false, or when MainFragment is not the primary navigation fragment.
     */
    private fun updateMaintenanceBadge() {
        context?.let {
            val user = UserPrefs.getLoggedInUser(it)
            if (user == null || user.isGuest) {
                return
            }

            if (!isMaintenanceTabVisible) {
                return
            }

            if (fragmentManager?.primaryNavigationFragment is MainFragment) {
                Wrapper.get(it).loadUrgentMaintenanceCount(loadUrgentMaintenanceCountCallback)
            }
        }
    }
}
