/*
 * Lists the cached company's sprayers and opens the edit screen for a tapped one. Each onResume
 * reloads the list from the web service into companySprayers, which the adapter displays, and
 * shows a veil during the request. A tap first matches the server record against the local
 * database on a background task, by server id and then by serial and part number, and updates or
 * inserts the row before the stored sprayer is passed to the edit activity. Menu actions are shown
 * by user role, and an argument can open the add-sprayer screen as soon as the view is built.
 */
package com.mividor.sprayer.ui.fragment.companysprayers

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.mividor.sprayer.R
import com.mividor.sprayer.bluetooth.MividorManager
import com.mividor.sprayer.databinding.FragmentCompanySprayersListBinding
import com.mividor.sprayer.db.MividorDatabase
import com.mividor.sprayer.db.model.Sprayer
import com.mividor.sprayer.ui.AddCompanySprayerActivity
import com.mividor.sprayer.ui.CompanySprayerEditActivity
import com.mividor.sprayer.ui.adapters.CompanySprayersAdapter
import com.mividor.sprayer.ui.fragment.BaseFragment
import com.mividor.sprayer.util.AutoAsyncTask
import com.mividor.sprayer.util.Callback
import com.mividor.sprayer.util.UserPrefs
import com.mividor.sprayer.webservice.Wrapper
import com.mividor.sprayer.webservice.model.CompanySprayer
import com.mividor.sprayer.webservice.model.CompanySprayerListResponse
import timber.log.Timber

class CompanySprayersFragment : BaseFragment() {

    override val analyticsName = "Company Sprayers"

    private lateinit var binding: FragmentCompanySprayersListBinding

    /**
     * The adapter holds this list by reference, and callbackSprayerList replaces its contents in
     * place before notifying the adapter, so the list object must not be reassigned.
     */
    private val companySprayers = ArrayList<CompanySprayer>()

    private val companyAdapterCallback = object : CompanySprayersAdapter.CompanySprayerCallback {
        override fun onCompanySprayerClicked(item: CompanySprayer) {
            val context = context ?: return
            findSprayerInDBByResponse(context, item, object : Callback<Sprayer> {
                override fun onSuccess(data: Sprayer?) {
                    // The database work finishes later, so the fragment may be detached by then,
                    // and the activity is started only while the fragment is still added.
                    if (isAdded) {
                        if (data != null) {
                            val intent = Intent(context, CompanySprayerEditActivity::class.java)
                            intent.putExtra("targetSprayer", data)
                            intent.putExtra("isNewSPrayer", false)
                            intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                            startActivity(intent)
                        } else {
                            // A null sprayer happens only when no user is logged in, so the list
                            // is reloaded instead of opening the editor.
                            loadCompanySprayers()
                        }
                    }
                }

                override fun onError(error: String) {
                    showErrorDialog(getString(R.string.please_try_again_later))
                }
            })
        }

    }

    private val callbackSprayerList = object : Callback<CompanySprayerListResponse> {
        override fun onSuccess(data: CompanySprayerListResponse?) {
            hideVeil()
            // A response without items leaves the current list untouched, but the veil is still
            // hidden.
            data?.items?.let {
                companySprayers.clear()
                companySprayers.addAll(it)
                binding.rvCompanySprayers.adapter?.notifyDataSetChanged()
            }
        }

        override fun onError(error: String) {
            hideVeil()
            showErrorDialog(error)
        }
    }

    /**
     * Does the lookup in doInBackground and reports from onPostExecute. This method never calls
     * onError, and onSuccess receives null only when no logged-in user is found.
     */
    fun findSprayerInDBByResponse(context: Context, sprayerResponse: CompanySprayer, callback: Callback<Sprayer>) {
        object : AutoAsyncTask(true) {

            var dbSprayer: Sprayer? = null

            override fun doInBackground(vararg params: Void?): Void? {
                val loggedInUser = UserPrefs.getLoggedInUser(context)
                val db = MividorDatabase.get(context)
                if (loggedInUser == null) {
                    return null
                }
                var dbSprayerIsFound = db.sprayerDao().findByServerId(sprayerResponse.id ?: "")
                if (dbSprayerIsFound == null) {
                    // This fallback match ties a locally known sprayer to its server record.
                    // Company, server id, date code and location source are copied only on this
                    // path.
                    dbSprayerIsFound = db.sprayerDao().findBySerialAndPartNumber(sprayerResponse.serialNumber
                            ?: "", sprayerResponse.partNumber ?: "")

                    if (dbSprayerIsFound != null) {
                        dbSprayerIsFound.companyId = sprayerResponse.companyId
                        dbSprayerIsFound.reminder = sprayerResponse.reminder
                        sprayerResponse.nickName?.let { dbSprayerIsFound!!.name = it }
                        dbSprayerIsFound.serverId = sprayerResponse.id
                        sprayerResponse.dateCode?.let {
                            dbSprayerIsFound!!.dateCode = it
                        }
                        sprayerResponse.locationSyncedBy?.let { dbSprayerIsFound!!.locationSyncedBy = it }
                        // Missing coordinates become 0.0 and a missing locate flag becomes false,
                        // so nulls from the server overwrite local values.
                        dbSprayerIsFound.latitude = sprayerResponse.latitude ?: 0.0
                        dbSprayerIsFound.longitude = sprayerResponse.longitude ?: 0.0
                        dbSprayerIsFound.locateSprayer = sprayerResponse.locateSprayerIsOn
                                ?: false
                        db.sprayerDao().update(dbSprayerIsFound)
                    } else {
                        dbSprayerIsFound = Sprayer(sprayerResponse, sprayerResponse.companyId)
                        // insert returns the new row id, which is stored as uid so the sprayer
                        // passed on points at its stored row.
                        dbSprayerIsFound.uid = db.sprayerDao().insert(dbSprayerIsFound)
                    }
                    Timber.d("Database. findSprayerInDBByResponse called. Inserted sprayer into sprayers${dbSprayerIsFound.uid} ${dbSprayerIsFound.name}")
                } else {
                    // When the match is by server id, only the reminder, nickname, coordinates and
                    // locate flag are refreshed, and the company and server id stay as stored.
                    dbSprayerIsFound.reminder = sprayerResponse.reminder
                    sprayerResponse.nickName?.let { dbSprayerIsFound.name = it }
                    dbSprayerIsFound.latitude = sprayerResponse.latitude ?: 0.0
                    dbSprayerIsFound.longitude = sprayerResponse.longitude ?: 0.0
                    dbSprayerIsFound.locateSprayer = sprayerResponse.locateSprayerIsOn
                            ?: false
                    db.sprayerDao().update(dbSprayerIsFound)
                    Timber.d("Database. findSprayerInDBByResponse called. Sprayer Found and updated${dbSprayerIsFound.uid} ${dbSprayerIsFound.name}")
                }
                dbSprayer = dbSprayerIsFound
                return null
            }

            override fun onPostExecute(result: Void?) {
                super.onPostExecute(result)
                // Delivers the found, updated or newly inserted sprayer once doInBackground has
                // returned.
                callback.onSuccess(dbSprayer)
            }

        }
    }

    override fun hasBackButton(): Boolean {
        return true
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_company_sprayers_list, container, false)

        setBackButtonIcon(R.drawable.ic_arrow_back_white)

        setTitle(R.string.company_sprayers)

        binding.rvCompanySprayers.layoutManager = LinearLayoutManager(context)
        binding.rvCompanySprayers.adapter = CompanySprayersAdapter(companySprayers, companyAdapterCallback)
        // Runs during onCreateView, so the add screen opens right away when the navigateAddSprayer
        // argument is true. A missing bundle or a false flag does nothing.
        checkIfNavigateToAddSprayer()

        return binding.root
    }

    private fun checkIfNavigateToAddSprayer() {
        val arguments = arguments ?: return
        if (arguments.getBoolean("navigateAddSprayer")) {
            showAddASprayerScreen()
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume refreshes the list after returning from the add or edit
        // screens.
        loadCompanySprayers()
    }

    internal fun loadCompanySprayers() {
        val context = context ?: return
        val companyId = UserPrefs.cachedCompany?.serverId ?: return
        showVeil()
        // The veil shown above is hidden in both the success and the error path of
        // callbackSprayerList.
        Wrapper.get(context).loadCompanySprayers(0, 1000, companyId, callbackSprayerList)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.fragment_menu_company_sprayers, menu)

        val pinItem = menu.findItem(R.id.menu_pin)
        pinItem?.icon?.setTint(ResourcesCompat.getColor(resources, R.color.white, null))
        // The map pin shows only for managers, and add shows only for users holding the Level0 or
        // Level1 role.
        menu.findItem(R.id.menu_pin)?.isVisible = UserPrefs.isManager()
        menu.findItem(R.id.menu_add)?.isVisible =
            UserPrefs.containsRole("Level0") || UserPrefs.containsRole("Level1")
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Home is consumed here without any further action.
        if (item.itemId == android.R.id.home) {
            return true
        } else if (item.itemId == R.id.menu_add) {
            showAddASprayerScreen()
            return true
        } else if (item.itemId == R.id.menu_pin) {
            showSprayersOnAMap()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun showAddASprayerScreen() {
        val context = binding.root.context
        // Discovery is stopped before the activity check, so it stops even when the fragment has
        // no activity and no screen opens.
        MividorManager.getInstance(context).scanManager.stopDiscovery()

        val activity = activity ?: return
        val intent = Intent(activity, AddCompanySprayerActivity::class.java)
        startActivity(intent)
    }

    private fun showSprayersOnAMap() {
        activity
    }

}
