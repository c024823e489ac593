/*
 * Shows a full-screen list of field reports with no title bar, and passes the one the user taps to
 * a callback supplied by the caller. showDialog stores the reports as a parcelable list in the
 * arguments and keeps the callback in a field. onCreate closes the dialog when no callback is set.
 * onCreateView builds a JobsAdapter over the reports, and onStart widens the window once the
 * dialog exists.
 */
package com.mividor.sprayer.ui.fragment.jobs

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mividor.sprayer.R
import com.mividor.sprayer.ui.adapters.JobsAdapter
import com.mividor.sprayer.util.Callback
import com.mividor.sprayer.webservice.model.jobSummary.FieldReportsItem

class FieldReportChooserDialog : DialogFragment() {
	
	private var onItemSelected: Callback<FieldReportsItem>? = null
	/**
	 * The callback lives only in this field, not in the arguments, so a dialog recreated by the
	 * system after a configuration change has no callback and closes in onCreate.
	 */
	private fun setOnItemSelectedCallback(callback: Callback<FieldReportsItem>) {
		onItemSelected = callback
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// dismissAllowingStateLoss is used because this can run while the fragment is being
		// restored, when a plain dismiss would throw because state has already been saved.
		if (onItemSelected == null) dismissAllowingStateLoss()
	}
	
	override fun onStart() {
		super.onStart()
		// Both dimensions are set to MATCH_PARENT on the window's own attributes. If the dialog or
		// its window is null, nothing changes and the dialog keeps its default size.
		dialog?.let { dlg ->
			dlg.window?.let { window ->
				// stretch the dialog to full screen
				window.attributes = window.attributes?.also {
					it.width = WindowManager.LayoutParams.MATCH_PARENT
					it.height = WindowManager.LayoutParams.MATCH_PARENT
				}
			}
		}
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		val view = inflater.inflate(R.layout.dialog_field_report_chooser, container)

		// requestFeature must be called before the dialog's content view is set, which is why it
		// runs here in onCreateView and not in onStart.
		dialog?.let { dlg ->
			dlg.window?.let { window ->
				window.requestFeature(Window.FEATURE_NO_TITLE)
			}
		}

		val recyclerView = view.findViewById<RecyclerView>(R.id.rv_field_reports)
		recyclerView.layoutManager = LinearLayoutManager(context)
		
		val fieldReports = arguments?.getParcelableArrayList<FieldReportsItem>(FIELD_REPORTS)
		// Without the list, the RecyclerView stays empty and only the close button works. The
		// error is logged with a new exception so that the log carries a stack trace.
		if (fieldReports == null) {
			Log.e(tag, "Required argument missing!", IllegalArgumentException())
			return view
		}
		// The reports are copied into a list of JobAdapterItem, so each FieldReportsItem reaches
		// JobsAdapter as a JobAdapterItem.
		val adapter = JobsAdapter(
			listJobs = ArrayList<JobsAdapter.JobAdapterItem>(fieldReports),
			itemClickCallback = object : JobsAdapter.JobAdapterCallback {
				override fun onJobClicked(item: JobsAdapter.JobAdapterItem, sourceView: View?) {
					dismiss()
					// The cast back to FieldReportsItem holds because every row in this adapter
					// came from the fieldReports argument. The dialog is dismissed first, so the
					// callback runs while the dialog is already closing.
					onItemSelected?.onSuccess((item as FieldReportsItem))
				}
			},
			onLastElementReached = object : JobsAdapter.JobAdapterCallback {
				// Reaching the last row is ignored here; this chooser only reacts to clicks on
				// field report rows.
				override fun onJobClicked(item: JobsAdapter.JobAdapterItem, sourceView: View?) {}
			}
		)
		recyclerView.adapter = adapter

		view.findViewById<TextView>(R.id.tv_close).setOnClickListener {
			dismiss()
		}

		return view
	}
	
	companion object {
		private const val FIELD_REPORTS = "FieldReports"

		/**
		 * Builds the dialog without showing it, so the caller must still show it through a
		 * FragmentManager. For example, passing three reports gives a dialog that lists three rows
		 * and reports the tapped one through callback.onSuccess.
		 */
		fun showDialog(fieldReports: ArrayList<FieldReportsItem>, callback: Callback<FieldReportsItem>): FieldReportChooserDialog {
			val dialog = FieldReportChooserDialog()
			dialog.arguments = Bundle().also { bundle ->
				bundle.putParcelableArrayList(FIELD_REPORTS, fieldReports)
			}
			dialog.setOnItemSelectedCallback(callback)
			return dialog
		}
	}
}
