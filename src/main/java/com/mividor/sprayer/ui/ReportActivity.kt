/*
 * Shows one field report as a list of label and value rows. onCreate binds a ReportAdapter to the
 * info list once. Every onResume shows the veil and asks Wrapper to load the report named by the
 * intent's REPORT_ID extra. The callback then refills info in place and tells the adapter to
 * redraw. Both callback branches hide the veil again, so the veil stays up only while a load is
 * pending.
 */
package com.mividor.sprayer.ui

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.mividor.sprayer.R
import com.mividor.sprayer.databinding.ActivityReportBinding
import com.mividor.sprayer.ui.adapters.ReportAdapter
import com.mividor.sprayer.util.AlertUtils
import com.mividor.sprayer.util.Callback
import com.mividor.sprayer.webservice.DateTypeAdapter
import com.mividor.sprayer.webservice.Wrapper
import java.text.ParseException
import java.util.ArrayList
import java.util.Date
import kotlin.Pair

class ReportActivity : BaseFragmentActivity() {

    companion object {
        /**
         * Intent extra key under which callers pass the id of the report to load.
         */
        const val REPORT_ID = "filedReportId"
    }

    private lateinit var binding: ActivityReportBinding

    /**
     * Row data shared with the adapter set in onCreate; it is only cleared and refilled, never
     * reassigned, so the adapter keeps seeing the current rows.
     */
    private val info = ArrayList<Pair<String, String>>()
    private val callback = object : Callback<Wrapper.FieldReportResponse> {
        override fun onSuccess(data: Wrapper.FieldReportResponse?) {
            binding.veil.visibility = View.GONE

            // The report is reloaded on every resume, so drop the previous rows
            info.clear()

            if (data != null) {
                // Labels for the unit codes, indexed by the report's unit minus the correction
                // constant used further down.
                val unitTypes = resources.getStringArray(R.array.add_report_unit_type)
                info.add(
                    Pair(
                        getString(R.string.painter),
                        data.painterFullName
                    )
                )

                // The literal job name Unassigned Job is swapped for the localized unassigned_job
                // string, formatted with an empty argument; any other name is shown as sent.
                info.add(
                    Pair(
                        getString(R.string.job),
                        if (data.jobName == "Unassigned Job") getString(
                            R.string.unassigned_job,
                            ""
                        ) else data.jobName
                    )
                )

                // The date row is left out when parsing throws NumberFormatException or
                // ParseException or returns null, so a report may show eight rows instead of nine.
                try {
                    val date = DateTypeAdapter.DATE_FORMAT_FULL.parse(data.createdOnUtc)
                    if (date != null) {
                        info.add(
                            Pair(
                                getString(R.string.date),
                                DateTypeAdapter.DAILY_SUMMARY_FORMAT.format(date)
                            )
                        )
                    }
                } catch (e: NumberFormatException) {
                } catch (e: ParseException) {
                }

                // A unit other than FIELD_REPORT_UNIT_NONE shows the volume and the unit label on
                // two lines. With no unit the row is still added with an empty value, so the rows
                // after it keep their places.
                if (data.unit != AddReportActivity.FIELD_REPORT_UNIT_NONE) {
                    info.add(
                        Pair(
                            getString(R.string.work_performed_today),
                            "${data.volume}\n${unitTypes[data.unit - AddReportActivity.INDEX_CORRECTION_BECAUSE_OF_NONE]}"
                        )
                    )
                } else {
                    info.add(
                        Pair(
                            getString(R.string.work_performed_today),
                            ""
                        )
                    )
                }

                info.add(
                    Pair(
                        getString(R.string.materials_received),
                        data.materialsReceived
                    )
                )

                info.add(
                    Pair(
                        getString(R.string.extra_work),
                        data.extraWork
                    )
                )

                info.add(
                    Pair(
                        getString(R.string.problems_delays),
                        data.problemsDelays
                    )
                )

                info.add(
                    Pair(
                        getString(R.string.subcontractor_progress),
                        data.subcontractorProgress
                    )
                )

                info.add(
                    Pair(
                        getString(R.string.other_notes),
                        data.otherNotes
                    )
                )
            } else {
                // With no data, nine placeholder rows with a dash are added, in the same order as
                // the success branch and including the date row.
                info.add(
                    Pair(
                        getString(R.string.painter),
                        "-"
                    )
                )
                info.add(
                    Pair(
                        getString(R.string.job),
                        "-"
                    )
                )
                info.add(
                    Pair(
                        getString(R.string.date),
                        "-"
                    )
                )
                info.add(
                    Pair(
                        getString(R.string.work_performed_today),
                        "-"
                    )
                )
                info.add(
                    Pair(
                        getString(R.string.materials_received),
                        "-"
                    )
                )
                info.add(
                    Pair(
                        getString(R.string.extra_work),
                        "-"
                    )
                )
                info.add(
                    Pair(
                        getString(R.string.problems_delays),
                        "-"
                    )
                )
                info.add(
                    Pair(
                        getString(R.string.subcontractor_progress),
                        "-"
                    )
                )
                info.add(
                    Pair(
                        getString(R.string.other_notes),
                        "-"
                    )
                )
            }

            // The adapter holds this same list, so this redraw is what makes the new rows visible.
            binding.rvFieldReport.adapter?.notifyDataSetChanged()
        }

        // Only the no-internet message is shown to the user; any other error just hides the veil.
        // info is not cleared here, so rows from an earlier successful load stay on screen.
        override fun onError(error: String) {
            if (error == getString(R.string.no_internet_connection_long)) {
                AlertUtils.showErrorDialog(this@ReportActivity, error)
            }
            binding.veil.visibility = View.GONE
        }
    }

    @Override
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityReportBinding.inflate(layoutInflater)

        setContentView(binding.root)
        setTitle(R.string.field_report)

        binding.rvFieldReport.layoutManager = LinearLayoutManager(this)
        // Set once; later loads change only the contents of info.
        binding.rvFieldReport.adapter = ReportAdapter(info)
    }

    @Override
    override fun onResume() {
        super.onResume()

        binding.veil.visibility = View.VISIBLE
        // Runs on every resume, including the first one after onCreate, so returning to the screen
        // reloads the report; a missing REPORT_ID extra is sent as an empty string.
        Wrapper.get(this).loadReport(intent.getStringExtra(REPORT_ID) ?: "", callback)
    }
}
