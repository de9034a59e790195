/*
 * Shows three lists of report counts and refreshes them from the server whenever the page is
 * shown. onCreateView seeds each list adapter with the current value held by a matching
 * ImpactService stream. setMenuVisibility starts three independent requests. Each successful reply
 * is parsed into ReportEntry items, pushed back into that same service stream, and handed to its
 * adapter on the UI thread. Because of this, a view created later starts from the last data
 * fetched. Any failure only logs and shows a toast.
 */
package com.welleto.aiteam.ui

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.os.Bundle
import android.widget.ListView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.welleto.aiteam.R
import com.welleto.aiteam.adapter.AboveThresholdCountListAdapter
import com.welleto.aiteam.adapter.CrownImpactCountListAdapter
import com.welleto.aiteam.adapter.ImpactCountListAdapter
import com.welleto.aiteam.adapter.ImpactListAdapter
import com.welleto.aiteam.common.Common
import com.welleto.aiteam.model.ReportEntry
import com.welleto.aiteam.model.ResultWithIssues
import com.welleto.aiteam.service.ImpactService

class InsightsFragment : Fragment() {
    private var mTag = "AITeam InsightsFragment"

    private lateinit var listViewAdapter : ImpactListAdapter

    /**
     * Taken from the host activity in onCreateView and used to post UI work, so every callback
     * below depends on onCreateView having run first.
     */
    private lateinit var mainActivity: MainActivity

    /**
     * Each list view is paired with an adapter and a service stream: impact counts, magnitude
     * counts shown as above-threshold counts, and crown counts.
     */
    private lateinit var impactCountListView: ListView
    private lateinit var impactCountListViewAdapter : ImpactCountListAdapter

    private lateinit var aboveThresholdCountListView: ListView
    private lateinit var aboveThresholdCountListViewAdapter : AboveThresholdCountListAdapter

    private lateinit var crownImpactCountListView: ListView
    private lateinit var crownImpactCountListViewAdapter : CrownImpactCountListAdapter

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
            ): View? {

        // Inflated without attaching, because the fragment manager attaches the returned view
        // itself.
        val fragmentView = inflater.inflate(R.layout.fragment_insights, container, false)

        // The cast throws if the fragment is hosted by any activity other than MainActivity.
        mainActivity = activity as MainActivity

        impactCountListView = fragmentView.findViewById(R.id.list_view_impact_count)
        // The adapter starts from the stream's cached value, so it shows the last fetched counts
        // until a new reply arrives.
        impactCountListViewAdapter = ImpactCountListAdapter(mainActivity, ImpactService.instance.mImpactCounts.value)
        impactCountListView.adapter = impactCountListViewAdapter

        aboveThresholdCountListView = fragmentView.findViewById(R.id.list_view_threshold_count)
        aboveThresholdCountListViewAdapter = AboveThresholdCountListAdapter(mainActivity, ImpactService.instance.mMagnitudeCounts.value)
        aboveThresholdCountListView.adapter = aboveThresholdCountListViewAdapter

        crownImpactCountListView = fragmentView.findViewById(R.id.list_view_crown_count)
        crownImpactCountListViewAdapter = CrownImpactCountListAdapter(mainActivity, ImpactService.instance.mCrownCounts.value)
        crownImpactCountListView.adapter = crownImpactCountListViewAdapter

        return fragmentView
    }

    // Reload all counts each time this page becomes the visible one
    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        // The three requests are started one after another without waiting, so their replies can
        // arrive in any order; each one only touches its own stream and list.
        if (menuVisible) {
            getImpactCounts()
            getCrownCounts()
            getMagnitudeCounts()
        }
    }

    /**
     * Requests impact counts through getCounts. The reply flows to onImpactCountsSuccess, and
     * errors flow to onImpactCountsFailure.
     */
    private fun getImpactCounts() {
        try {
            val impactService = ImpactService.instance
            val observable = impactService.getCounts()

            // The subscription is not kept or disposed, so a reply can still arrive after the view
            // is gone.
            observable
                    .subscribe(
                            { data ->
                                onImpactCountsSuccess(data)
                            },
                            { data ->
                                onImpactCountsFailure(data)
                            })

        } catch (e: Exception) {
            // Only catches exceptions thrown while building or subscribing; errors inside the
            // stream go to the error lambda instead.
            Log.e(mTag, e.toString())
        }
    }

    /**
     * A reply can arrive but report success false, and that case is handled like a transport
     * failure.
     */
    private fun onImpactCountsSuccess(result: ResultWithIssues) {
        if (result.success) {

            // result.data holds a JSON array; for example, a two-object array becomes an
            // Array<ReportEntry> of size 2.
            val rslt = Common.gson.fromJson(result.data, Array<ReportEntry>::class.java)
            // Caching the parsed array in the service stream is what lets the next onCreateView
            // start from this data.
            ImpactService.instance.mImpactCounts.onNext(rslt)

            Log.d(mTag, "Successfully called get impact counts")

            // runOnUiThread runs the block at once on the main thread or posts it there otherwise,
            // since adapters must be changed on the UI thread.
            mainActivity.runOnUiThread {

                impactCountListViewAdapter.updateData(rslt)

            }
        } else {
            Log.d(mTag, "Get Impacts Failed")

            mainActivity.runOnUiThread {
                Toast.makeText(context, R.string.servicesUnavailable, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Receives the Throwable from the stream's error path; its message may be null and is logged
     * as is.
     */
    private fun onImpactCountsFailure(posts: Throwable) {
        val errMsg = posts.message
        Log.d(mTag, "Get GetImpacts Web Service call failed with: $errMsg")

        mainActivity.runOnUiThread {
            Toast.makeText(context, R.string.servicesUnavailable, Toast.LENGTH_SHORT).show()
        }

    }

    /**
     * Same flow as getImpactCounts, but for the magnitude endpoint and the above-threshold list.
     */
    private fun getMagnitudeCounts() {
        try {
            val impactService = ImpactService.instance
            val observable = impactService.getMagnitudeCounts()

            observable
                    .subscribe(
                            { data ->
                                onMagnitudeCountsSuccess(data)
                            },
                            { data ->
                                onMagnitudeCountsFailure(data)
                            })

        } catch (e: Exception) {
            Log.e(mTag, e.toString())
        }
    }

    private fun onMagnitudeCountsSuccess(result: ResultWithIssues) {
        if (result.success) {

            val rslt = Common.gson.fromJson(result.data, Array<ReportEntry>::class.java)
            // Updates mMagnitudeCounts, the stream that seeds aboveThresholdCountListViewAdapter.
            ImpactService.instance.mMagnitudeCounts.onNext(rslt)

            Log.d(mTag, "Successfully called get magnitude counts")

            mainActivity.runOnUiThread {

                aboveThresholdCountListViewAdapter.updateData(rslt)

            }
        } else {
            Log.d(mTag, "Get magnitude count Failed")

            mainActivity.runOnUiThread {
                Toast.makeText(context, R.string.servicesUnavailable, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Same toast as the other failures, so the user cannot tell which of the three requests
     * failed.
     */
    private fun onMagnitudeCountsFailure(posts: Throwable) {
        val errMsg = posts.message
        Log.d(mTag, "Get Get magnitude count Web Service call failed with: $errMsg")

        mainActivity.runOnUiThread {
            Toast.makeText(context, R.string.servicesUnavailable, Toast.LENGTH_SHORT).show()
        }

    }

    /**
     * Same flow as getImpactCounts, but for the crown endpoint and the crown list.
     */
    private fun getCrownCounts() {
        try {
            val impactService = ImpactService.instance
            val observable = impactService.getCrownCounts()

            observable
                    .subscribe(
                            { data ->
                                onCrownCountsSuccess(data)
                            },
                            { data ->
                                onCrownCountsFailure(data)
                            })

        } catch (e: Exception) {
            Log.e(mTag, e.toString())
        }
    }

    private fun onCrownCountsSuccess(result: ResultWithIssues) {
        if (result.success) {

            val rslt = Common.gson.fromJson(result.data, Array<ReportEntry>::class.java)
            // Updates mCrownCounts, the stream that seeds crownImpactCountListViewAdapter.
            ImpactService.instance.mCrownCounts.onNext(rslt)

            Log.d(mTag, "Successfully called get crown counts")

            mainActivity.runOnUiThread {

                crownImpactCountListViewAdapter.updateData(rslt)

            }
        } else {
            Log.d(mTag, "Get Crown Impact Counts Failed")

            mainActivity.runOnUiThread {
                Toast.makeText(context, R.string.servicesUnavailable, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Network or stream error for the crown request; it is logged and reported with a short toast.
     */
    private fun onCrownCountsFailure(posts: Throwable) {
        val errMsg = posts.message
        Log.d(mTag, "Get Get Crown Counts Web Service call failed with $errMsg")

        mainActivity.runOnUiThread {
            Toast.makeText(context, R.string.servicesUnavailable, Toast.LENGTH_SHORT).show()
        }

    }
}
