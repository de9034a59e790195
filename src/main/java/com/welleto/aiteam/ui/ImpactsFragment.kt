/*
 * Shows a list of impacts fetched through ImpactService, narrowed by the search text against
 * player name or jersey number and ordered by linear acceleration. A Handler chain started in
 * onResume and setMenuVisibility runs getImpacts, and each run posts the next one after
 * mImpactInterval only while mVisibleToUser is true. Fetch results arrive in onImpactsSuccess,
 * which parses, publishes, filters, sorts, may open one focused impact, and then hands the array
 * to the adapter on the UI thread. The impacts field is the shared state that fetch, search,
 * refresh and sort all replace wholesale, while mPlayers supplies jersey and position lookups.
 */
package com.welleto.aiteam.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ListView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.welleto.aiteam.R
import com.welleto.aiteam.adapter.ImpactListAdapter
import com.welleto.aiteam.common.Common
import com.welleto.aiteam.model.AlertImpact
import com.welleto.aiteam.model.Player
import com.welleto.aiteam.model.ResultWithIssues
import com.welleto.aiteam.service.ImpactMessageService
import com.welleto.aiteam.service.ImpactService
import com.welleto.aiteam.service.PlayerService
import java.util.UUID

class ImpactsFragment: Fragment() {
    private var mTag = "AITeam ImpactsFragment"

    private lateinit var mainActivity: MainActivity
    /**
     * Current displayed array, reassigned rather than mutated; the adapter only sees a new value
     * through updateData.
     */
    var impacts: Array<AlertImpact> = arrayOf()
    var mPlayers: Array<Player> = arrayOf()

    /**
     * True orders by linearAcceleration descending, false ascending; flipped by the sort button.
     */
    var mHighGFirst = true

    private lateinit var listView : ListView
    private lateinit var listViewAdapter: ImpactListAdapter
    private lateinit var searchText : EditText
    private lateinit var searchButton : ImageButton
    private lateinit var sortButton : ImageButton
    private lateinit var refreshButton : ImageButton
    /**
     * Set only in setMenuVisibility; a running chain stops rescheduling once this becomes false.
     */
    private var mVisibleToUser = false

    /**
     * Delay in milliseconds between repeated fetches.
     */
    private var mImpactInterval: Long = 60000 // 60 seconds

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_impacts, container, false)

        // The !! throws if the fragment has no host, and the cast throws if the host is not a
        // MainActivity.
        mainActivity = (activity as MainActivity?)!!

        listView = view.findViewById(R.id.list_view_impacts)

        // Built from whatever impacts holds at creation, usually the empty initial array.
        listViewAdapter = ImpactListAdapter(this.mainActivity, impacts)
        listView.adapter = listViewAdapter
        listView.onItemClickListener =
            AdapterView.OnItemClickListener { _, _, i, _ -> onImpactClick(i) }

        searchText = view.findViewById(R.id.fragmentImpactList_editText_search)
        searchText.setOnTouchListener{ _, motionEvent -> onTouchSearchText(motionEvent) }

        searchButton = view.findViewById(R.id.fragmentImpactList_button_search)
        searchButton.setOnClickListener{ onSearchClick() }

        sortButton = view.findViewById(R.id.fragmentImpactList_button_sort)
        sortButton.setOnClickListener{ onSortClick() }

        refreshButton = view.findViewById(R.id.fragmentImpactList_button_refresh)
        refreshButton.setOnClickListener{ onRefreshClick()}

        isKeyBoardShow(this.mainActivity)

        return view
    }

    override fun onResume() {
        super.onResume()

        ImpactService.instance.getSharedData()

        ImpactMessageService.instance.getSharedData()

        // The !! throws if players has no value yet; the lookups below read this snapshot, not
        // later changes.
        mPlayers = PlayerService.getInstance().players.value!!

        mainActivity.runOnUiThread {
            // A Handler made without a looper binds to the current thread, which is the UI thread
            // inside runOnUiThread, so the first run starts immediately there.
            val handler = Handler()
            handler.postDelayed(handleImpacts(handler, mImpactInterval), 0)
        }
    }

    /**
     * Publishes the chosen impact to ImpactService.impact before starting ImpactDetailActivity; a
     * position outside the array is caught and only logged.
     */
    fun onImpactClick(position : Int){
        try{
            val intent = Intent(activity, ImpactDetailActivity::class.java)

            ImpactService.instance.impact.onNext(impacts[position])

            startActivity(intent)
        }
        catch (ex: Exception){
            Log.e(mTag, ex.message.toString())
        }
    }

    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)

        mVisibleToUser = menuVisible

        if (menuVisible) {
            val handler = Handler()
            handler.postDelayed(handleImpacts(handler, mImpactInterval), 0)
        }
    }

    /**
     * The next run is posted before getImpacts, so the chain continues even if this fetch fails;
     * with 60000 it fires at 0, 60s, 120s and so on while visible.
     */
    private fun handleImpacts(handler: Handler, interval: Long): Runnable {
        return Runnable {
            try {
                // Reschedule only while the fragment is visible
                if (mVisibleToUser) {
                    handler.postDelayed(handleImpacts(handler, interval), interval)
                }

                getImpacts()
            } catch (e: Exception){
                Log.e(mTag, e.toString())
            }
        }
    }

    private fun getImpacts(){
        try {
            val getImpactsObservable = ImpactService.instance.get()

            // No scheduler is chosen here, so both callbacks wrap view work in runOnUiThread.
            getImpactsObservable.subscribe(
                { result : ResultWithIssues -> onImpactsSuccess(result) },
                { posts : Throwable -> onImpactsFailure(posts) }
            )
        }
        catch(ex: Exception){
            Log.e(mTag, ex.toString())
        }
    }

    private fun onImpactsSuccess(result: ResultWithIssues){
        if (result.success) {
            val gson = Common.gson
            impacts = gson.fromJson(result.data, Array<AlertImpact>::class.java)

            // Subscribers of ImpactService.impacts get the full parsed list, before the search
            // filter below.
            ImpactService.instance.impacts.onNext(impacts)

            // Example: text "12" keeps a player named with "12" or jersey 12 or 112; impacts whose
            // player is not found get jersey 0, so text "0" keeps them. A null playerId is looked
            // up as Common.BlankUUIDFromString.
            if (searchText.text != null && searchText.text.isNotEmpty()) {
                val searchPredicate = searchText.text.toString().toLowerCase()
                var tempImpacts = arrayOf<AlertImpact>()
                for (impact in impacts) {
                    if ((impact.playerName != null && impact.playerName!!.toLowerCase().contains(searchPredicate))
                        || jerseyNumber(impact.playerId ?: Common.BlankUUIDFromString).toString().contains(searchPredicate)) {
                        tempImpacts += impact
                    }
                }

                impacts = tempImpacts
            }

            sort()

            Log.i(mTag, "Successfully fetched impacts from cloud")

            // A non-blank impactToFocus opens that impact's details once, then is reset to blank
            // so later fetches do not reopen it.
            val impactToView = ImpactService.instance.impactToFocus.value

            if(impactToView != Common.BlankUUIDFromString) {
                val impactForView = this.impacts.firstOrNull { i -> i.impactId == impactToView }

                if(impactForView != null){
                    // The index is taken from the filtered and sorted array, the same one
                    // onImpactClick reads.
                    onImpactClick(this.impacts.indexOf(impactForView))
                }

                ImpactService.instance.impactToFocus.onNext(Common.BlankUUIDFromString)
            }

            mainActivity.runOnUiThread {
                listViewAdapter.updateData(impacts)
            }
        } else {
            Log.e(mTag, "Get Impacts Failed")
            mainActivity.runOnUiThread {
                Toast.makeText(context, R.string.servicesUnavailable, Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun onImpactsFailure(posts: Throwable) {
        Log.e(mTag, "Get GetImpacts Web Service call failed " + posts.message)
        mainActivity.runOnUiThread {
            Toast.makeText(context, R.string.servicesUnavailable, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Clears the text on the down press and returns true, consuming every touch event on the
     * field.
     */
    private fun onTouchSearchText(motionEvent : MotionEvent) : Boolean {
        searchText.requestFocus()
        if (motionEvent.action == MotionEvent.ACTION_DOWN) {
            searchText.setText("")
            isKeyBoardShow(this.mainActivity)
        }

        return true
    }

    /**
     * Empties the list at once, then refetches; the filter is applied to the new data in
     * onImpactsSuccess using the current text.
     */
    private fun onSearchClick(){
        isKeyBoardShow(this.mainActivity)

        impacts = arrayOf()

        listViewAdapter.updateData(impacts)

        this.getImpacts()
    }

    /**
     * Reorders the data already held without a new fetch.
     */
    private fun onSortClick(){
        mHighGFirst = !mHighGFirst

        sort()

        mainActivity.runOnUiThread {
            listViewAdapter.updateData(impacts)
        }
    }

    /**
     * The sorted list holds the same objects as impacts, so the position values set in the loop
     * show in the new array; sortedBy keeps equal accelerations in their existing order.
     */
    private fun sort(){
        if (mHighGFirst) {
            val bulkImpacts: MutableList<AlertImpact> = impacts.toMutableList()
            val sorted: MutableList<AlertImpact> = bulkImpacts.sortedByDescending { i -> i.linearAcceleration }.toMutableList()

            val tempImpacts: MutableList<AlertImpact> = mutableListOf()
            tempImpacts.addAll(sorted)

            for (impact in impacts) {
                impact.position = position(impact.playerId)
            }

            impacts = tempImpacts.toTypedArray()
        }
        else{
            val bulkImpacts: MutableList<AlertImpact> = impacts.toMutableList()
            val sorted: MutableList<AlertImpact> = bulkImpacts.sortedBy { i -> i.linearAcceleration }.toMutableList()

            val tempImpacts: MutableList<AlertImpact> = mutableListOf()
            tempImpacts.addAll(sorted)

            for (impact in impacts) {
                impact.position = position(impact.playerId)
            }

            impacts = tempImpacts.toTypedArray()
        }
    }

    private fun onRefreshClick(){
        impacts = arrayOf()

        listViewAdapter.updateData(impacts)

        this.getImpacts()
    }

    /**
     * Returns 0 when mPlayers is empty or has no player with this id.
     */
    private fun jerseyNumber(playerId: UUID) : Int{
        if (mPlayers.isNotEmpty()) {
            val player = mPlayers.firstOrNull { p -> p.id == playerId }

            if (player != null) {
                return player.jerseyNumber
            }
            else {
                return 0
            }
        }

        return 0
    }

    /**
     * Returns null when mPlayers is empty or has no player with this id, including a null
     * playerId.
     */
    private fun position(playerId: UUID?): String? {
        if (mPlayers.isNotEmpty()) {
            val player = mPlayers.firstOrNull { p -> p.id == playerId }

            if (player != null) {
                return player.position
            }
            else {
                return null
            }
        }

        return null
    }

    /**
     * toggleSoftInput flips the keyboard's current state, so each call may show or hide it; the
     * flags only differ by whether the input method reports itself active.
     */
    fun isKeyBoardShow(activity: Activity) {
        val manager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (manager.isActive) {
            manager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)
        } else {
            manager.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY)
        }
    }
}
