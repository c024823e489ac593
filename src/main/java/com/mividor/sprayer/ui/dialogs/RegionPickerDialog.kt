/*
 * Shows regions in a full-screen list with an optional prefix search, and reports the chosen one.
 * The region data comes from the interaction listener. setupRecyclerView copies every region into
 * searchResults for the adapter. Each edit of the search box refills that list, has the listener
 * sort it and redraws. Both listeners are set before show(), since onCreateView dereferences the
 * interaction listener with !!.
 */
package com.mividor.sprayer.ui.dialogs

import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mividor.sprayer.R
import com.mividor.sprayer.ui.adapters.RegionsAdapter
import com.mividor.sprayer.ui.listeners.OnRegionItemClickListener
import com.mividor.sprayer.ui.listeners.OnRegionPickerListener
import com.mividor.sprayer.webservice.model.Region
import java.util.Locale

class RegionPickerDialog : DialogFragment(), OnRegionItemClickListener {

    private lateinit var searchEditText : EditText
    private lateinit var regionsRecyclerView : RecyclerView
    private lateinit var adapter : RecyclerView.Adapter<*>

    /**
     * This one list instance is handed to the adapter, and search and setup only change its
     * contents.
     */
    private val searchResults = mutableListOf<Region>()

    var dialogInteractionListener : RegionPickerDialogInteractionListener? = null

    var onRegionPickerListener : OnRegionPickerListener? = null

    /**
     * A dialog recreated by the system has lost the picker that lists its regions, so it closes.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (dialogInteractionListener == null) dismissAllowingStateLoss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_region_picker, null)

        if (dialog != null) {
            dialog!!.setTitle(R.string.region_picker_header)
        }

        searchEditText = view.findViewById(R.id.region_code_picker_search)
        regionsRecyclerView = view.findViewById(R.id.rw_regions)

        setupRecyclerView()

        // Hiding the box leaves its watcher attached.
        if (!dialogInteractionListener!!.canSearch()) {
            searchEditText.visibility = View.GONE
        }

        searchEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(searchQuery: Editable) {
                search(searchQuery.toString())
            }

        })
        return view
    }

    override fun onStart() {
        super.onStart()
        val window = dialog!!.window
        val layoutParams = window!!.attributes
        // The size is set in onStart, once the dialog's window exists, so the dialog fills the
        // screen.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT
        dialog!!.window!!.attributes = layoutParams
    }

    /**
     * The selection is reported before dismiss(), which then leads to onDismiss, so the listener
     * gets onSelectRegion followed by onDismissDialog.
     */
    override fun onItemClicked(region: Region) {
        if (onRegionPickerListener != null) {
            onRegionPickerListener!!.onSelectRegion(region)
        }
        dismiss()
    }

    /**
     * This runs for any dismissal, such as a back press, so onDismissDialog arrives with or
     * without a selection.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (onRegionPickerListener != null) {
            onRegionPickerListener!!.onDismissDialog()
        }
    }

    private fun search(searchQuery: String) {
        searchResults.clear()
        dialogInteractionListener?.run {
            getAllRegions().forEach {
                // This is a case-insensitive prefix match. Names are lowered with the English
                // locale, but the query is lowered with the default locale. An empty query matches
                // all regions, and "ba" or "BA" both match "Bavaria".
                if (it.name.toLowerCase(Locale.ENGLISH).startsWith(searchQuery.toLowerCase())) {
                    searchResults.add(it)
                }
            }
            // searchResults is a mutable list distinct from the picker's own, so RegionPicker
            // sorts it in place when sorting by name.
            sortRegions(searchResults)
            adapter.notifyDataSetChanged()
        }
    }

    private fun setupRecyclerView() {
        searchResults.clear()
        // The picker sorted its list when it was built, so with name sorting the first view is
        // already ordered.
        searchResults.addAll(dialogInteractionListener!!.getAllRegions())
        adapter = RegionsAdapter(searchResults, this)
        regionsRecyclerView.setHasFixedSize(true)
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        regionsRecyclerView.layoutManager = layoutManager
        regionsRecyclerView.adapter = adapter
    }

    /**
     * RegionPicker implements this interface: it supplies the regions and the search flag, and
     * sorts the list the dialog passes in.
     */
    interface RegionPickerDialogInteractionListener {
        fun sortRegions(searchResults : List<Region>)
        fun getAllRegions() : List<Region>
        fun canSearch() : Boolean
    }

}
