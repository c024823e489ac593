/*
 * Shows paged maintenance records for the sprayer unit carried in the host activity's intent. A
 * reload from index 0 starts whenever the fragment resumes while visible or becomes visible. The
 * adapter's end-of-list callback asks for the next page, using the current list size as the index.
 * Responses go through callback: a first page is handed to the adapter's replaceItems, later pages
 * are appended to listMaintenanceRecords, and the response's next-page flag sets hasMore, which
 * gates further loads. Taps open either a reminder screen or a record detail screen, depending on
 * whether the record is a request.
 */
package com.mividor.sprayer.ui.fragment.maintenance

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityOptionsCompat
import androidx.core.view.ViewCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.mividor.sprayer.R
import com.mividor.sprayer.databinding.FragmentMaintenanceRecordsBinding
import com.mividor.sprayer.db.model.SprayerUnitMaintenanceListItemResponse
import com.mividor.sprayer.ui.MaintenanceRecordDetailActivity
import com.mividor.sprayer.ui.MaintenanceReminderActivity
import com.mividor.sprayer.ui.adapters.MaintenanceAdapter
import com.mividor.sprayer.ui.adapters.MaintenanceAdapter.MaintenanceAdapterItem
import com.mividor.sprayer.ui.fragment.BaseFragment
import com.mividor.sprayer.util.Callback
import com.mividor.sprayer.webservice.Wrapper
import com.mividor.sprayer.webservice.model.maintenance.MaintenanceRecordResponse
import com.mividor.sprayer.webservice.model.maintenance.MaintenanceRecordsResponse
import com.mividor.sprayer.webservice.model.maintenance.MaintenanceReminderState

abstract class MaintenanceBaseFragment : BaseFragment() {

    protected lateinit var binding: FragmentMaintenanceRecordsBinding

    /**
     * Passed to the adapter at construction, and its size becomes the next pageIndex; for example,
     * holding 40 items makes the next request pass 40.
     */
    private val listMaintenanceRecords: ArrayList<MaintenanceAdapterItem> = ArrayList()
    /**
     * Once a response reports no next page, end-of-list requests do nothing until a reload resets
     * this to true.
     */
    private var hasMore: Boolean = true

    override fun hasBackButton(): Boolean {
        return false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_maintenance_records, container, false)
        setBackButtonIcon(android.R.color.transparent)
        binding.rvMaintenanceRecords.layoutManager = LinearLayoutManager(context)
        // Both callbacks share one interface type: the first handles taps, and the second serves
        // only as the end-of-list trigger.
        binding.rvMaintenanceRecords.adapter = MaintenanceAdapter(listMaintenanceRecords, maintenanceAdapterCallback, onLastElementReachedCallback)

        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // A resumed fragment that is not flagged visible does not fetch.
        if (userVisibleHint) {
            // Needed because an earlier response may have set hasMore to false, which would make
            // the reload from 0 be skipped.
            hasMore = true
            loadMaintenanceRecords(0, PAGE_SIZE)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // If this runs before the fragment is attached, activity is null and
        // loadMaintenanceRecords sends nothing.
        if (isVisibleToUser) {
            hasMore = true
            loadMaintenanceRecords(0, PAGE_SIZE)
        }
    }

    /**
     * The completed flag is true only when the subclass reports
     * MAINTANENCE_REQUEST_STATUS_COMPLETED. No request is made when hasMore is false, no activity
     * is attached, or the intent holds no sprayer unit id.
     */
    private fun loadMaintenanceRecords(pageIndex: Long, pageSize: Long) {
        if (hasMore) {
            val activity = activity
            if (activity != null) {
                showVeil()
                val sprayerUnit = activity.intent?.extras?.getParcelable<SprayerUnitMaintenanceListItemResponse>(MaintenanceFragment.EXTRA_TARGET_MAINTENANCE_SPRAYER_UNIT)
                sprayerUnit?.id?.let {
                    Wrapper.get(activity).loadMaintenanceRecords(pageIndex, pageSize, maintenanceRecordType() == MAINTANENCE_REQUEST_STATUS_COMPLETED, it, callback)
                }
            }
        }
    }

    private val callback = object : Callback<MaintenanceRecordsResponse> {
        override fun onSuccess(data: MaintenanceRecordsResponse?) {
            // The veil is hidden first on both success and error.
            hideVeil()
            data?.let {
                // A null response or null items leaves hasMore and the list unchanged.
                if (it.items != null) {
                    hasMore = it.isHasNextPage

                    val items = it.items

                    // No previous page means this is the first page, so the adapter's items are
                    // replaced instead of appended to. Later pages are added to
                    // listMaintenanceRecords, followed by a full adapter refresh.
                    if (!it.isHasPreviousPage) {
                        val freshItems = arrayListOf<MaintenanceRecordResponse>()
                        items?.let { newItems -> freshItems.addAll(newItems) }
                        (binding.rvMaintenanceRecords.adapter as MaintenanceAdapter).replaceItems(freshItems)
                    } else {
                        items?.let { newItems -> listMaintenanceRecords.addAll(newItems) }
                        binding.rvMaintenanceRecords.adapter?.notifyDataSetChanged()
                    }
                }
            }
        }

        override fun onError(error: String) {
            hideVeil()
            // Only an error whose text equals the no-connection resource string is shown in a
            // dialog; every error is logged.
            if (error == context?.getString(R.string.no_internet_connection_long)) {
                context?.let {
                    showErrorDialog(it.getString(R.string.no_internet_connection_long))
                }
            }
            Log.e(tag, error)
        }
    }

    private val maintenanceAdapterCallback = object : MaintenanceAdapter.MaintenanceAdapterCallback {
        override fun onMaintenanceItemClicked(item: MaintenanceAdapterItem, sourceView: View?) {
            activity?.let {
                // Records that are not requests open the reminder screen with state built from the
                // record. Requests open the detail screen with the record and the sprayer unit
                // forwarded from this activity's intent.
                if (item is MaintenanceRecordResponse) {
                    val response = item
                    if (!response.isIsRequest) {
                        val intent = Intent(activity, MaintenanceReminderActivity::class.java)
                        intent.putExtra("maintenanceReminderState", MaintenanceReminderState(item))
                        startActivity(intent)
                    } else {
                        // With no source view the detail screen starts plainly. With one, a
                        // shared-element transition is used if the view has a transition name;
                        // otherwise the options are null and the start is plain.
                        if (sourceView == null) {
                            val intent = Intent(activity, MaintenanceRecordDetailActivity::class.java)
                            intent.putExtra(EXTRA_TARGET_MAINTENANCE_RECORD, item)
                            intent.putExtra(MaintenanceFragment.EXTRA_TARGET_MAINTENANCE_SPRAYER_UNIT, it.intent.getParcelableExtra<Parcelable>(MaintenanceFragment.EXTRA_TARGET_MAINTENANCE_SPRAYER_UNIT))
                            startActivity(intent)
                        } else {
                            val intent = Intent(activity, MaintenanceRecordDetailActivity::class.java)
                            intent.putExtra(EXTRA_TARGET_MAINTENANCE_RECORD, item)
                            intent.putExtra(MaintenanceFragment.EXTRA_TARGET_MAINTENANCE_SPRAYER_UNIT, it.intent.getParcelableExtra<Parcelable>(MaintenanceFragment.EXTRA_TARGET_MAINTENANCE_SPRAYER_UNIT))
                            activity?.let {
                                val transitionName = ViewCompat.getTransitionName(sourceView)
                                val activityOptionsCompat = if (transitionName != null) ActivityOptionsCompat.makeSceneTransitionAnimation(it, sourceView, transitionName) else null
                                ActivityCompat.startActivity(sourceView.context, intent, activityOptionsCompat?.toBundle() ?: null)
                            }
                        }
                    }
                }
            }
        }
    }

    // Invoked by the adapter when the last item is reached; requests the next page.
    private val onLastElementReachedCallback = object : MaintenanceAdapter.MaintenanceAdapterCallback {
        // The item and view arguments are ignored.
        override fun onMaintenanceItemClicked(item: MaintenanceAdapterItem, sourceView: View?) {
            loadMaintenanceRecords(listMaintenanceRecords.size.toLong(), PAGE_SIZE)
        }
    }

    /**
     * Returns the title that a subclass's newInstance stored, or null when no arguments were set.
     */
    fun getTitle(): String? {
        return arguments?.getString(PAGE_TITLE, null)
    }

    abstract fun contentTitle(): String

    abstract fun maintenanceRecordType(): Int

    companion object {
        const val EXTRA_TARGET_MAINTENANCE_RECORD = "maintenanceRecord"
        const val PAGE_SIZE = 20L
        const val PAGE_TITLE = "page_title"

        /**
         * Only COMPLETED is compared in this class; any other value sends false as the completion
         * flag.
         */
        const val MAINTANENCE_REQUEST_STATUS_OPEN = 0
        const val MAINTANENCE_REQUEST_STATUS_COMPLETED = 1
    }
}
