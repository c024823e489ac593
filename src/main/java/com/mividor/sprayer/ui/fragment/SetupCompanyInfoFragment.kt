/*
 * Lets a user fill in and save their company's name, address, country and region, either editing
 * the cached company or creating a new one. onCreateView inflates the form, wraps each required
 * field's focus listener for empty-field checks, pre-fills the form from the cached company or the
 * logged-in user, then loads the regions for the chosen country. Restored instance state goes on
 * top of that pre-fill. Picking a country triggers a region reload, and the region list decides
 * whether the state field is shown and what it holds. Saving validates every required field, sends
 * the form to the web service, copies it into the local database and then either finishes or
 * offers the add-a-sprayer flow.
 */
package com.mividor.sprayer.ui.fragment

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation

import com.google.android.material.textfield.TextInputEditText
import com.mividor.sprayer.R
import com.mividor.sprayer.databinding.FragmentSetupCompanyInfoBinding
import com.mividor.sprayer.db.MividorDatabase
import com.mividor.sprayer.db.model.CountryDb
import com.mividor.sprayer.ui.MainActivity
import com.mividor.sprayer.ui.dialogs.CountryPicker
import com.mividor.sprayer.ui.dialogs.CountryPickerDialog
import com.mividor.sprayer.ui.dialogs.RegionPicker
import com.mividor.sprayer.ui.listeners.OnCountryPickerListener
import com.mividor.sprayer.ui.listeners.OnRegionPickerListener
import com.mividor.sprayer.util.AlertUtils
import com.mividor.sprayer.util.Callback
import com.mividor.sprayer.util.NavigationUtils
import com.mividor.sprayer.util.Prefs
import com.mividor.sprayer.util.ResourcesUtils
import com.mividor.sprayer.util.TextInputLayout
import com.mividor.sprayer.util.UserPrefs
import com.mividor.sprayer.webservice.Wrapper
import com.mividor.sprayer.webservice.model.Region

class SetupCompanyInfoFragment : BaseFragment() {
    /**
     * Set in onCreateView; every method that touches a field needs the view to have been created
     * first.
     */
    lateinit var binding: FragmentSetupCompanyInfoBinding
    /**
     * Required fields only; tilAddressLine2 is left out, so it gets no focus validation and may be
     * empty.
     */
    private lateinit var allFields: List<TextInputLayout>
    private var isUserRestricted = false
    /**
     * Updated by the shared focus listener whenever one of allFields gains focus.
     */
    private var currentViewThatHasFocus: View? = null
    /**
     * Set when the region picker is dismissed with the state field still empty; the error is then
     * shown the next time any required field gains focus.
     */
    private var isLastFieldFocusedStateHasError = false
    /**
     * Same as the region flag, but for the country picker and field.
     */
    var isLastFieldFocusedCountryHasError = false
    /**
     * True only when fillUserCompanyDetails found a cached company; after a successful save it
     * chooses between finishing and offering the add-a-sprayer dialog.
     */
    var isAlreadyCreated = false
    /**
     * Snapshot of the field texts, built in onSaveInstanceState and read back in onCreateView.
     */
    private var state: SetupCompanyState? = null
    override val analyticsName = "Setup Company Info"

    override fun hasBackButton(): Boolean = true

    companion object {
        const val TAG = "SetupCompanyInfoFragment"
        const val NAVIGATE_FROM_COMPANY_DETAILS = "navigateFromCompanyDetails"
        const val COMPANY_STATE = "companyState"

        /**
         * The given bundle becomes the fragment's arguments unchanged, and may be null.
         */
        fun newInstance(bundle: Bundle?): Fragment {
            val fragment = SetupCompanyInfoFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        setBackButtonIcon(R.drawable.ic_clear)
        setTitle(R.string.company_info_title)
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_setup_company_info,
            container,
            false
        )
        // Without a context the inflated but unfilled view is returned, with no listeners and no
        // pre-fill.
        val context = context ?: return binding.root
        initAllFields()
        if (!isUserRestricted) {
            initListeners()

        }
        // Cached company text is written first so that restoreCompanyState, which runs later, can
        // overwrite it with what the user had typed.
        fillUserCompanyDetails()
        // The saved region id is set before fetchRegionsList runs, so the loaded list can select
        // the region the user had picked.
        savedInstanceState?.getString("regionId")?.let { regionId = it }
        if (!isUserRestricted) {
            // With no cached company, the country comes from the logged-in user; otherwise it
            // comes from the cached company.
            when (UserPrefs.cachedCompany) {
                null -> {
                    UserPrefs.getLoggedInUser(context)?.apply {
                        binding.tilCompanyCountry.editTextInput.setText(country)
                        // A countryId saved in the instance state takes precedence over the id
                        // resolved inside apply.
                        this@SetupCompanyInfoFragment.countryId = savedInstanceState?.getString("countryId") ?: countryId
                        fetchRegionsList()
                    }
                }
                else -> {

                    // The `when` has just ruled out null, so this second `cachedCompany` read
                    // is assumed to return the same non-null company.
                    UserPrefs.cachedCompany!!.apply {
                        this@SetupCompanyInfoFragment.countryId = savedInstanceState?.getString("countryId") ?: countryId
                        fetchRegionsList()
                    }
                }
            }
        }
        if (savedInstanceState != null) {
            // Field texts are restored after the pre-fill above; countryId and regionId come back
            // through their own bundle keys.
            state = savedInstanceState.getParcelable(COMPANY_STATE)
            restoreCompanyState()
        }
        return binding.root
    }

    /**
     * Step 1 for heterogeneous fields : create a list of all common type of field
     */
    private fun initAllFields() {
        // Checking all of these in one place lets a single focus listener and a single validator
        // serve every required field.
        allFields = listOf(
            binding.tilCompanyName,
            binding.tilAddressLine1,
            binding.tilPostalCode,
            binding.tilCity,
            binding.tilCompanyCountry,
            binding.tilState
        )
    }

    /**
     * Does nothing if there is no cached company, so isAlreadyCreated stays false and regionId
     * keeps its previous value.
     */
    private fun fillUserCompanyDetails() {
        UserPrefs.cachedCompany?.apply {
            binding.tilCompanyName.editTextInput.setText(name)
            binding.tilAddressLine1.editTextInput.setText(address1)
            binding.tilAddressLine2.editTextInput.setText(address2)
            binding.tilPostalCode.editTextInput.setText(postalCode)
            binding.tilCity.editTextInput.setText(city)
            // A country name held by ResourcesUtils is preferred over the company's own
            // countryName.
            binding.tilCompanyCountry.editTextInput.setText(ResourcesUtils.cachedCompanyCountryName ?: this.countryName)
            binding.tilState.editTextInput.setText(countryRegionName)
            countryRegionId?.let { regionId = countryRegionId }
            isAlreadyCreated = true
        }

    }

    /**
    * Step 2 for heterogeneous fields : add a default click listener to intercept focus change
    * */
    private fun initListeners() {
        // The existing focus listener of each field is wrapped, not replaced, so any earlier
        // behaviour keeps running.
        allFields.forEach {
            it.editTextInput.onFocusChangeListener =
                focusChangeListener(it.editTextInput.onFocusChangeListener)
        }

        // Opening the picker clears the country error and flag first; the picker's dismiss
        // callback sets the flag again if nothing was chosen.
        binding.tilCompanyCountry.editTextInput.setOnClickListener {
            binding.tilCompanyCountry.error = null
            isLastFieldFocusedCountryHasError = false
            showCountriesPicker()
        }

        binding.btnSaveCompany.setOnClickListener {
            // The save request is sent only if every required field passes validation.
            if (isAllFieldDataFilled()) {
                val notNullContext = context ?: return@setOnClickListener
                showVeil()
                Wrapper.get(notNullContext).createOrUpdateCompany(
                    binding.tilCompanyName.editTextInput.editableText.toString(),
                    binding.tilAddressLine1.editTextInput.editableText.toString(),
                    binding.tilAddressLine2.editTextInput.editableText.toString(),
                    binding.tilCity.editTextInput.editableText.toString(),
                    binding.tilPostalCode.editTextInput.editableText.toString(),
                    countryId,
                    regionId,
                    object : Callback<Void> {
                        override fun onSuccess(data: Void?) {
                            val notNullContext = context ?: return
                            hideVeil()
                            // The local database copy is updated from the form fields as they are
                            // now, not from any server response.
                            updateLocalCompanyData(notNullContext)
                            if (isAlreadyCreated) {
                                activity?.finish()
                            } else {
                                //show add a sprayer flow if the user created a new company
                                AlertUtils.showOptionDialog(
                                    notNullContext,
                                    getString(R.string.add_a_sprayer_title),
                                    getString(R.string.add_a_sprayer_message),
                                    getString(R.string.add_a_sprayer_later),
                                    getString(R.string.add_a_sprayer_ok),
                                    DialogInterface.OnClickListener { _, which ->
                                        when (which) {
                                            // Positive button: finish this screen and open the
                                            // add-a-sprayer flow.
                                            DialogInterface.BUTTON_POSITIVE -> {
                                                showAddASprayerScreen()
                                            }
                                            // Negative button: finish this screen and open company
                                            // info with no arguments.
                                            DialogInterface.BUTTON_NEGATIVE -> {
                                                activity?.finish()
                                                NavigationUtils.navigateToCompanyInfo(context, null)
                                            }
                                        }
                                    })
                            }
                        }

                        // On failure the form stays as it is, so the user can edit and save again.
                        override fun onError(error: String) {
                            hideVeil()
                            showErrorDialog(error)
                        }
                    }
                )
            }
        }
    }

    /**
     * Looks up the stored company by the id kept in preferences; if no row matches, the safe-call
     * apply skips the update entirely.
     */
    fun updateLocalCompanyData(notNullContext: Context){
        // A missing preference value falls back to an empty id.
        val notNullCompanyId = Prefs.getPreferences(notNullContext).getString(UserPrefs.KEY_COMPANY_FOR_CURRENT_USER, "") ?: ""
        MividorDatabase.get(notNullContext).companyDao().findCompanyByServerId(notNullCompanyId)?.apply {
            name = binding.tilCompanyName.editTextInput.editableText.toString()
            address1 = binding.tilAddressLine1.editTextInput.editableText.toString()
            address2 = binding.tilAddressLine2.editTextInput.editableText.toString()
            city = binding.tilCity.editTextInput.editableText.toString()
            postalCode = binding.tilPostalCode.editTextInput.editableText.toString()
            countryName = binding.tilCompanyCountry.editTextInput.editableText.toString()
            countryRegionName = binding.tilState.editTextInput.editableText.toString()
            // A null fragment countryId is stored as an empty string, because the entity field is
            // set to a non-null value here.
            countryId = this@SetupCompanyInfoFragment.countryId ?: ""
            countryRegionId = regionId
            MividorDatabase.get(notNullContext).companyDao().update(this)
        }
    }

    /**
     * Inside MainActivity the back stack is popped and mainFragment is opened with navigateToMore
     * set; from any other host, MainActivity is started with REORDER_TO_FRONT, which brings an
     * existing instance forward.
     */
    private fun navigateToCompanyDetails(){
        when(activity){
            null -> {}
            is MainActivity -> {
                val bundle = Bundle()
                bundle.putBoolean("navigateToMore", true)
                Navigation.findNavController(activity!!, R.id.my_nav_host_fragment)
                    .apply {
                        popBackStack()
                        navigate(R.id.mainFragment, bundle)
                    }
            }
            else -> {
                val intent = Intent(
                    activity,
                    MainActivity::class.java
                )
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                intent.putExtra("navigateToMore", true)
                startActivity(intent)
            }
        }
    }

    fun showAddASprayerScreen() {
        // The activity is captured before finish() so that the navigation call still has a
        // non-null context.
        val safeActivity = activity ?: return
        val bundle = Bundle()
        bundle.putBoolean("navigateAddSprayer", true)
        activity?.finish()
        NavigationUtils.navigateToAddASprayerFlow(safeActivity, bundle)
    }

    /**
     * The infix and on Booleans evaluates both sides, so every field is checked and marked, not
     * just the first empty one; for example, with an empty name and an empty city, both fields
     * show an error.
     */
    private fun isAllFieldDataFilled() =
        isDataValidOnLastField(binding.tilCompanyName.editTextInput) and
                isDataValidOnLastField(binding.tilAddressLine1.editTextInput) and
                isDataValidOnLastField(binding.tilCompanyCountry.editTextInput) and
                isDataValidOnLastField(binding.tilCity.editTextInput) and
                isDataValidOnLastField(binding.tilPostalCode.editTextInput) and
                isDataValidOnLastField(binding.tilState.editTextInput)


    /**
     * Sent with the save request; updated from the country picker and from saved state.
     */
    private var countryId: String? = ""
    /**
     * Can be set from the cached company, from saved state, from the region picker or from
     * fetchRegionsList; set to an empty string when the country has no regions.
     */
    private var regionId: String? = ""
    /**
     * Cleared and refilled by each successful fetchRegionsList call, and handed to RegionPicker by
     * reference.
     */
    private val regions: MutableList<Region> = ArrayList()


    private fun showCountriesPicker() {
        val notNullContext = context ?: return

        loadCountriesListFromDb(notNullContext, object :
            Callback<List<CountryDb>> {

            // Each picked country replaces the field text and the id, then reloads regions for
            // that country.
            override fun onSuccess(data: (List<CountryDb>)) {
                CountryPicker(
                    CountryPicker.Builder()
                        .with(notNullContext)
                        .sortBy(CountryPicker.SORT_BY_NAME)
                        .pickerType(CountryPickerDialog.PickerType.COUNTRIES)
                        .listener(object : OnCountryPickerListener {
                            override fun onSelectCountry(country: CountryDb) {
                                binding.tilCompanyCountry.editTextInput.setText(country.name)
                                countryId = country.id
                                fetchRegionsList()
                            }

                            // Dismissing with an empty country sets the flag that makes the focus
                            // listener show the error later.
                            override fun dismiss() {
                                if (binding.tilCompanyCountry.editTextInput.text.isNullOrEmpty()) {
                                    isLastFieldFocusedCountryHasError = true
                                }
                            }
                        }),
                    data
                ).apply {
                    activity?.supportFragmentManager?.let { showDialog(it) }
                }
            }

            // If the countries cannot be loaded, no picker opens and only a debug log is written.
            override fun onError(error: String) {
                Log.d("Countries", "Cannot load countries.")
            }
        })
    }


    /**
     * Attached to the state field only after a non-empty region list has been loaded.
     */
    private val onClickListenerProvince = View.OnClickListener {
        binding.tilState.error = null
        isLastFieldFocusedStateHasError = false
        showRegionsPicker()
    }

    private fun showRegionsPicker() {
        val notNullContext = context ?: return
        // The picker gets the regions list as it stands when it opens.
        RegionPicker(
            RegionPicker.Builder()
                .with(notNullContext)
                .sortBy(RegionPicker.SORT_BY_NAME)
                .listener(object : OnRegionPickerListener {
                    // Only the region text and id change here; no further request is made.
                    override fun onSelectRegion(region: Region) {
                        binding.tilState.editTextInput.setText(region.name)
                        regionId = region.id

                    }

                    override fun onDismissDialog() {
                        if (binding.tilState.editTextInput.text.isNullOrEmpty()) {
                            isLastFieldFocusedStateHasError = true
                        }
                    }
                }),
            regions
        ).apply {
            activity?.supportFragmentManager?.let { this.showDialog(it) }
        }
    }

    /**
     * Runs asynchronously behind the veil; if there is no activity, it returns at once and nothing
     * is loaded.
     */
    fun fetchRegionsList() {
        val notNullActivity = activity ?: return
        showVeil()
        Wrapper.get(notNullActivity).getCountryRegions(countryId, object : Callback<List<Region>> {
            override fun onSuccess(data: List<Region>) {
                hideVeil()

                // A country with no regions hides the state field; isDataValidOnLastField then
                // treats that field as valid.
                if (data.isEmpty()) {
                    regionId = ""
                    binding.tilState.visibility = View.GONE
                } else {
                    binding.tilState.visibility = View.VISIBLE
                    binding.tilState.error = null
                    regions.clear()
                    regions.addAll(data)
                    // Keeps the current region if its id is in the new list, otherwise takes the
                    // first one; for example, with regions [A id 1, B id 2], regionId 2 selects B,
                    // while regionId 5 selects A and regionId becomes 1.
                    val region = regions.find { it.id == regionId }
                        ?: regions.first()
                    regionId = region.id
                    // This overwrites any state text restored earlier with the name of the region
                    // selected above.
                    binding.tilState.editTextInput.setText(region.name)
                    binding.tilState.editTextInput.setOnClickListener(onClickListenerProvince)
                }
            }

            override fun onError(error: String) {
                hideVeil()
                showErrorDialog(error)
            }
        })
    }


    /**
    * Step 3 for heterogeneous fields : create a default focus listener for all common interface
    * */
    private fun focusChangeListener(previousListener: View.OnFocusChangeListener?) =
        View.OnFocusChangeListener { view, hasFocus ->
            if (!hasFocus) {
                //Once the focus special field is going to lost the focus, if the user didn't input
                //data
                isDataValidOnLastField(view)
            } else {
                // Pending country or region errors from a dismissed picker are shown whenever any
                // wrapped field gains focus.
                currentViewThatHasFocus = view
                if(isLastFieldFocusedCountryHasError){
                    binding.tilCompanyCountry.error = getString(R.string.error_empty_field_)
                }
                if(isLastFieldFocusedStateHasError){
                    binding.tilState.error = getString(R.string.error_empty_field_)
                }
                // Focusing a field clears its own error; its grandparent is taken to be the
                // Material TextInputLayout.
                if (view is TextInputEditText) {
                    (view.parent.parent as com.google.android.material.textfield.TextInputLayout).error = null
                }
            }
            // Runs after this listener's own checks for both focus gain and focus loss.
            previousListener?.onFocusChange(view, hasFocus) //Be sure to call previous listeners on the same object
        }

    private fun focusOnView(editText: TextInputEditText) {
        // Posted so that the scroll runs after layout, when editText.bottom has its final value.
        editText.post { binding.svSetupCompany.smoothScrollTo(0, editText.bottom) }
    }

    /**
    * Step 4 for heterogeneous fields : validate data input
    * */
    private fun isDataValidOnLastField(lastView: View?): Boolean {
        // A null view counts as invalid.
        if (lastView == null) {
            return false
        }
        // Without a context no error text can be loaded, so the field counts as invalid.
        val notNullContext = context ?: return false
        // Only TextInputEditText views are checked; any other view passes.
        if (lastView is TextInputEditText) {
            //If the state is empty but related field state is not displayed then data is not required
            if (lastView.id == binding.tilState.editTextInput.id && binding.tilState.visibility == View.GONE) {
                return true
            }
            // An empty field gets the error text on its layout and is scrolled into view.
            val til = lastView.parent.parent as com.google.android.material.textfield.TextInputLayout
            if (lastView.editableText.isEmpty()) {
                til.error = notNullContext.getString(R.string.error_empty_field_)
                focusOnView(lastView)
                return false
            }
        }
        return true
    }

    override fun showVeil() {
        // The base veil is used inside MainActivity; other hosts must provide a view with id veil,
        // and if they do not, the call does nothing.
        if (activity is MainActivity) {
            super.showVeil()
        } else {
            activity?.findViewById<View>(R.id.veil)?.visibility = View.VISIBLE
        }
    }

    override fun hideVeil() {
        if (activity is MainActivity) {
            super.hideVeil()
        } else {
            activity?.findViewById<View>(R.id.veil)?.visibility = View.GONE
        }
    }

    /**
     * Clears any veil left by showVeil so that it does not stay visible while the fragment is
     * paused.
     */
    override fun onPause() {
        super.onPause()
        hideVeil()
    }

    /**
     * Carries only display text; ids are kept under separate bundle keys.
     */
    data class SetupCompanyState(
        var companyName: String,
        var addressLine1: String,
        var addressLine2: String,
        var postalCode: String,
        var city: String,
        var country: String,
        var state: String
    ) :
        Parcelable {
        /**
         * Reads must follow the exact order used by writeToParcel; a null read becomes an empty
         * string.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: ""
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(companyName)
            parcel.writeString(addressLine1)
            parcel.writeString(addressLine2)
            parcel.writeString(postalCode)
            parcel.writeString(city)
            parcel.writeString(country)
            parcel.writeString(state)
        }

        /**
         * No file descriptors are written, so the flags are 0.
         */
        override fun describeContents(): Int {
            return 0
        }


        companion object {
            /**
             * Parcelable needs CREATOR as a static field, which JvmField provides on the companion
             * object.
             */
            @JvmField
            val CREATOR = object : Parcelable.Creator<SetupCompanyState> {
                override fun createFromParcel(parcel: Parcel): SetupCompanyState {
                    return SetupCompanyState(parcel)
                }

                override fun newArray(size: Int): Array<SetupCompanyState?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The snapshot is built from the current field text right before it is stored.
        saveCompanyState()
        outState.putParcelable(COMPANY_STATE, state)
        // The ids are stored outside SetupCompanyState and are read back in onCreateView before
        // the regions are loaded.
        outState.putString("countryId", countryId)
        outState.putString("regionId", regionId)
    }

    private fun saveCompanyState() {
        // Takes a fresh snapshot each time, replacing any earlier one.
        state = binding.run {
            SetupCompanyState(
                tilCompanyName.editTextInput.text.toString(),
                tilAddressLine1.editTextInput.text.toString(),
                tilAddressLine2.editTextInput.text.toString(),
                tilPostalCode.editTextInput.text.toString(),
                tilCity.editTextInput.text.toString(),
                tilCompanyCountry.editTextInput.text.toString(),
                tilState.editTextInput.text.toString()
            )
        }
    }

    private fun restoreCompanyState(){
        // Does nothing if no state was restored.
        state?.apply {
            binding.run {
                tilCompanyName.editTextInput.setText(companyName)
                tilAddressLine1.editTextInput.setText(addressLine1)
                tilAddressLine2.editTextInput.setText(addressLine2)
                tilPostalCode.editTextInput.setText(postalCode)
                tilCity.editTextInput.setText(city)
                tilCompanyCountry.editTextInput.setText(country)
                // Only display text is restored here. `countryId` and `regionId` are not part of
                // this state object.
                tilState.editTextInput.setText(state)
            }
        }
    }
}
