package com.mividor.sprayer.ui.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.mividor.sprayer.R
import com.mividor.sprayer.databinding.FragmentErrorCodeHistoryBinding
import com.mividor.sprayer.db.MividorDatabase
import com.mividor.sprayer.db.model.ErrorDescription
import com.mividor.sprayer.db.model.SprayerUnitMaintenanceListItemResponse
import com.mividor.sprayer.ui.adapters.ErrorsAdapter
import com.mividor.sprayer.ui.fragment.maintenance.MaintenanceFragment
import com.mividor.sprayer.util.AlertUtils
import com.mividor.sprayer.util.AutoAsyncTask
import com.mividor.sprayer.util.Callback
import com.mividor.sprayer.webservice.Wrapper
import com.mividor.sprayer.webservice.model.maintenance.SprayerForMaintenanceResponse

/**
 * Lists the error codes the server holds for one sprayer unit, newest first as the server sends
 * them, with their descriptions; tapping a row shows its troubleshooting text.
 */
class ErrorCodeHistoryFragment : BaseFragment() {

    override val analyticsName: String = "Error Code History"

    private lateinit var binding: FragmentErrorCodeHistoryBinding
    private val adapter = ErrorsAdapter()

    override fun hasBackButton(): Boolean {
        return true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        setTitle(R.string.error_code_history)
        setBackButtonIcon(R.drawable.ic_arrow_back_white)

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_error_code_history, container, false)

        adapter.setListener(object : ErrorsAdapter.ItemClickListener {
            override fun onItemClicked(data: ErrorsAdapter.ErrorData) {
                context?.let {
                    AlertUtils.showInfoDialog(it, data.errorDescription, data.troubleshooting)
                }
            }
        })
        binding.rvErrors.layoutManager = LinearLayoutManager(inflater.context)
        binding.rvErrors.adapter = adapter

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadErrors()
    }

    /**
     * The unit's id is the one the history endpoint takes; the sprayer's id is used when the unit
     * was not passed.
     */
    private fun loadErrors() {
        val context = context ?: return
        val sprayerUnit = arguments?.getParcelable<SprayerUnitMaintenanceListItemResponse>(MaintenanceFragment.EXTRA_TARGET_MAINTENANCE_SPRAYER_UNIT)
        val sprayer = arguments?.getParcelable<SprayerForMaintenanceResponse>(MaintenanceFragment.EXTRA_TARGET_MAINTENANCE_SPRAYER)
        val sprayerServerId = sprayerUnit?.id ?: sprayer?.id ?: return

        showVeil()
        Wrapper.get(context).getErrorLogs(sprayerServerId, object : Callback<List<Wrapper.ErrorCode>> {
            override fun onSuccess(data: List<Wrapper.ErrorCode>?) {
                showErrors(context, data ?: emptyList())
            }

            override fun onError(error: String) {
                hideVeil()
                showErrorDialog(error)
            }
        })
    }

    private fun showErrors(context: Context, errors: List<Wrapper.ErrorCode>) {
        object : AutoAsyncTask(true) {
            val items = mutableListOf<ErrorsAdapter.ErrorData>()

            override fun doInBackground(vararg params: Void?): Void? {
                val descriptions = MividorDatabase.get(context).errorDescriptionDao().findAll()
                errors.forEach { error ->
                    // The history has no channel: a code described only as a warning is looked up as one.
                    val warning = descriptions.any { it.errorCode == error.errorCode && it.errorType == "warning" } &&
                        descriptions.none { it.errorCode == error.errorCode && it.errorType == "fatal" }
                    val description = if (warning) ErrorDescription.findError(descriptions, context, 0, error.errorCode)
                        else ErrorDescription.findError(descriptions, context, error.errorCode, 0)
                    items.add(ErrorsAdapter.ErrorData(
                        error.errorCode,
                        description?.title ?: context.getString(R.string.new_error),
                        error.dateUtc?.time ?: 0L,
                        description?.troubleShooting ?: ""
                    ))
                }
                return null
            }

            override fun onPostExecute(result: Void?) {
                super.onPostExecute(result)
                if (!isAdded) return
                hideVeil()
                adapter.setData(items)
            }
        }
    }
}
