/*
 * Exercises the impacts list, the impact detail screen, assessments and the insights lists against
 * the stub backend's "Impacts" and "Assessments" records. openImpacts opens the varsity team,
 * selects tab 1 and waits for rows. rows reads the adapter's AlertImpact items so order, filtering
 * and search can be checked. ImpactService carries the chosen impact between screens: the list or
 * the test pushes an AlertImpact into impact, and ImpactDetailActivity and AssessmentActivity read
 * it when they are built. Seeded impacts share one id pattern that ends in a number, built by
 * seeded.
 */
package com.welleto.aiteam.ui

import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ListView
import android.widget.Switch
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.welleto.aiteam.Backend
import com.welleto.aiteam.Backend.waitFor
import com.welleto.aiteam.R
import com.welleto.aiteam.model.AlertImpact
import com.welleto.aiteam.model.ReportEntry
import com.welleto.aiteam.service.ImpactService
import com.welleto.aiteam.service.LoginService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class ImpactsTest {

    /**
     * Waits only for a non-empty list. Callers rely on seeded varsity impacts falling inside the
     * list's time window.
     */
    private fun openImpacts(): MainActivity {
        val main = Backend.openMain(Backend.varsity).get()
        main.findViewById<TabLayout>(R.id.tabs).getTabAt(1)!!.select()
        waitFor("the impacts") { list(main).adapter.count > 0 }
        return main
    }

    private fun list(main: MainActivity) = main.findViewById<ListView>(R.id.list_view_impacts)

    /**
     * Each adapter item is cast to AlertImpact, so an item of another type makes the test fail on
     * the cast.
     */
    private fun rows(main: MainActivity) = (0 until list(main).adapter.count).map { list(main).adapter.getItem(it) as AlertImpact }

    /**
     * Pads n to four digits at the end of the id's last group. For example, 3 gives
     * ...8e9f0a1b0003.
     */
    private fun seeded(n: Int) = UUID.fromString("c4e8a1b2-3d5f-4a6b-9c7d-8e9f0a1b%04d".format(n))

    @Test
    fun listsLast13HoursHighestFirstAndSortsSearchesRefreshes() {
        val main = openImpacts()
        val shown = rows(main)
        // The list loads in non-increasing linearAcceleration order.
        assertTrue(shown.zipWithNext().all { (a, b) -> a.linearAcceleration >= b.linearAcceleration })
        assertTrue(shown.any { it.impactId == seeded(1) })
        // Seeded impact 7 is 25 hours old, outside the 13-hour window. Impact 8 belongs to another
        // team.
        assertFalse("25 h old", shown.any { it.impactId == seeded(7) })
        assertFalse("other team", shown.any { it.impactId == seeded(8) })
        // getView builds the row for that position directly, without scrolling, so its TextViews
        // can be read.
        val row = list(main).adapter.getView(shown.indexOfFirst { it.impactId == seeded(1) }, null, list(main))
        // The acceleration is shown as a whole number followed by " G".
        assertEquals("92 G", row.findViewById<TextView>(R.id.impact_textView_linearAcceleration).text.toString())
        assertEquals("Marcus Reed", row.findViewById<TextView>(R.id.textView_impact_playerName).text.toString())
        assertEquals("12", row.findViewById<TextView>(R.id.impact_textView_jerseyNumber).text.toString())
        assertEquals("QB", row.findViewById<TextView>(R.id.impact_textView_position).text.toString())

        // The sort button toggles. The first press gives ascending order and the second returns to
        // descending.
        main.findViewById<ImageButton>(R.id.fragmentImpactList_button_sort).performClick()
        assertTrue(rows(main).zipWithNext().all { (a, b) -> a.linearAcceleration <= b.linearAcceleration })
        main.findViewById<ImageButton>(R.id.fragmentImpactList_button_sort).performClick()
        assertTrue(rows(main).zipWithNext().all { (a, b) -> a.linearAcceleration >= b.linearAcceleration })

        val search = main.findViewById<EditText>(R.id.fragmentImpactList_editText_search)
        // Search matches player names without regard to case ("reed") and, further down, jersey
        // numbers ("24").
        search.setText("reed")
        main.findViewById<ImageButton>(R.id.fragmentImpactList_button_search).performClick()
        waitFor("the name search") { rows(main).isNotEmpty() }
        assertTrue(rows(main).all { it.playerName == "Marcus Reed" })
        search.setText("24")
        main.findViewById<ImageButton>(R.id.fragmentImpactList_button_search).performClick()
        waitFor("the jersey search") { rows(main).isNotEmpty() }
        assertTrue(rows(main).all { it.playerName == "Dylan Ortiz" })

        search.setText("")
        // An empty search followed by refresh restores the full list. The wait compares against
        // the size of the first load.
        main.findViewById<ImageButton>(R.id.fragmentImpactList_button_refresh).performClick()
        waitFor("the refresh") { rows(main).size == shown.size }

        // Clicking a row opens the detail and publishes that row into ImpactService.impact, which
        // the detail screen reads.
        shadowOf(list(main)).performItemClick(0)
        assertTrue(Backend.startedNames(main).contains(ImpactDetailActivity::class.java.name))
        assertEquals(rows(main)[0].impactId, ImpactService.instance.impact.value!!.impactId)
    }

    @Test
    fun listRefreshesEveryMinuteWhileVisible() {
        val main = openImpacts()
        // deepCopy leaves the seeded impact 5 untouched while the copy gets a new id and time.
        val fresh = Backend.records("Impacts").first { it.get("ImpactId").asString == seeded(5).toString() }.deepCopy()
        fresh.addProperty("ImpactId", "c4e8a1b2-3d5f-4a6b-9c7d-8e9f0a1b0099")
        // A time of now, in the server's local format, puts the new impact inside the list's
        // window.
        fresh.addProperty("Time", stubserver.BackendServer.localFormat().format(java.util.Date()))
        Backend.records("Impacts").add(fresh)
        try {
            // Nothing here triggers a reload, so the row can only arrive through the list's own
            // periodic refresh. That is why the wait steps are 5000 ms.
            waitFor("the next poll", stepMs = 5000) { rows(main).any { it.impactId.toString() == fresh.get("ImpactId").asString } }
        } finally {
            Backend.records("Impacts").remove(fresh)
        }
    }

    @Test
    fun impactToFocusOpensItsDetailOnce() {
        val main = Backend.openMain(Backend.varsity).get()
        // The focus id is set before the tab is shown. The impacts fragment then opens that
        // impact's detail without any click.
        ImpactService.instance.impactToFocus.onNext(seeded(3))
        main.findViewById<TabLayout>(R.id.tabs).getTabAt(1)!!.select()
        Backend.await(main, ImpactDetailActivity::class.java)
        assertEquals(seeded(3), ImpactService.instance.impact.value!!.impactId)
        // The focus is used once: after a refresh the detail must not be started again.
        main.findViewById<ImageButton>(R.id.fragmentImpactList_button_refresh).performClick()
        Thread.sleep(300)
        waitFor("the refresh") { list(main).adapter.count > 0 }
        assertFalse(Backend.startedNames(main).contains(ImpactDetailActivity::class.java.name))
    }

    /**
     * The detail screen reads ImpactService.impact during setup, so the impact is published before
     * the activity is built.
     */
    private fun openDetail(n: Int): ActivityController<ImpactDetailActivity> {
        val main = openImpacts()
        ImpactService.instance.impact.onNext(rows(main).first { it.impactId == seeded(n) })
        return Robolectric.buildActivity(ImpactDetailActivity::class.java).setup()
    }

    @Test
    fun detailShowsImpactCountsPortalAndAssessmentButton() {
        val detail = openDetail(1).get()
        assertEquals("Marcus Reed", detail.findViewById<TextView>(R.id.impactDetail_textView_playerName).text.toString())
        assertEquals("12", detail.findViewById<TextView>(R.id.impactDetail_textView_jerseyNumber).text.toString())
        assertEquals("92 G", detail.findViewById<TextView>(R.id.impactDetail_textView_gforce).text.toString())
        // Only the presence of a time is checked, not its format.
        assertTrue(detail.findViewById<TextView>(R.id.impactDetail_textView_time).text.isNotEmpty())
        val count = detail.findViewById<TextView>(R.id.impactDetail_textView_impactCount)
        waitFor("the counts") { count.text.isNotEmpty() }
        // The shown count must equal the number of this player's impacts loaded into
        // ImpactService.impacts.
        val marcus = ImpactService.instance.impacts.value!!.filter { it.playerName == "Marcus Reed" }
        assertEquals(marcus.size.toString(), count.text.toString())
        // Crown impacts are recounted from the raw records: same player, Crown true, and a time
        // within the last 13 hours (46,800,000 ms).
        val since = System.currentTimeMillis() - 13 * 3600_000L
        val crowns = Backend.records("Impacts").count { it.get("PlayerId").asString == marcus[0].playerId.toString() &&
            it.get("Crown").asBoolean && stubserver.BackendServer.parse(it.get("Time").asString)!!.time > since }
        assertEquals(crowns.toString(), detail.findViewById<TextView>(R.id.impactDetail_textView_crownImpacts).text.toString())
        // The threshold is 80 G, inclusive, so the 92 G impact counts.
        assertEquals(marcus.count { it.linearAcceleration >= 80 }.toString(), detail.findViewById<TextView>(R.id.impactDetail_textView_aboveThreshold).text.toString())
        val url = shadowOf(detail.findViewById<android.webkit.WebView>(R.id.impactDetail_webView_headform)).lastLoadedUrl
        // The head-form page URL ends with the impact id, the first org's id and the current login
        // token as query parameters.
        assertTrue(url, url.endsWith("mobile-impact?id=${seeded(1)}&orgId=${Backend.records("Orgs")[0].get("Id").asString}&token=${LoginService.instance.tokenId()}"))
        assertEquals("Begin Assessment", detail.findViewById<Button>(R.id.button_impact_detail_assess).text.toString())
        // Impact 4 already has an assessment, so its button reads "Review Assessment". Impact 1
        // has none.
        assertEquals("Review Assessment", openDetail(4).get().findViewById<Button>(R.id.button_impact_detail_assess).text.toString())
    }

    @Test
    fun detailWithExpiredTokenShowsLoginExpired() {
        val main = openImpacts()
        ImpactService.instance.impact.onNext(rows(main)[0])
        // The token expires after the impact is chosen, so the detail screen's own load runs into
        // the expired token.
        LoginService.instance.expireToken()
        Robolectric.buildActivity(ImpactDetailActivity::class.java).setup()
        Backend.waitForDialog("Login Expired")
    }

    /**
     * Fills the details field and taps save. Any toast or confirmation dialog that follows is left
     * to the caller.
     */
    private fun save(assessment: AssessmentActivity, details: String) {
        assessment.findViewById<EditText>(R.id.textEdit_assessment_Details).setText(details)
        assessment.findViewById<Button>(R.id.assessment_button_save).performClick()
    }

    @Test
    fun newAssessmentIsAddedAndDetailThenReadsReview() {
        val controller = openDetail(2)
        val detail = controller.get()
        detail.findViewById<Button>(R.id.button_impact_detail_assess).performClick()
        val assessment = Backend.follow(detail, AssessmentActivity::class.java).get()
        // Empty details, and the untouched placeholder, are refused.
        for (refused in listOf("", "Assessment details here")) {
            // Resetting toasts means the wait only passes on a toast raised by this attempt.
            ShadowToast.reset()
            save(assessment, refused)
            waitFor("the refusal") { ShadowToast.getTextOfLatestToast() == "Must enter a description" }
        }
        assessment.findViewById<Switch>(R.id.switch_assessment_nausea).isChecked = true
        save(assessment, "Dizzy after the tackle")
        // Saving asks for confirmation. Only the positive button stores the assessment.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick()
        val stored = { Backend.records("Assessments").firstOrNull { it.get("Value").asString == "Dizzy after the tackle" } }
        // Waits for both sides of the save: the stored record and the assessmentId set on the
        // impact in ImpactService.
        waitFor("the saved assessment") { stored() != null && ImpactService.instance.impact.value!!.assessmentId != null }
        assertTrue(stored()!!.get("Nauseous").asBoolean)
        assertEquals(seeded(2).toString(), stored()!!.get("ImpactId").asString)
        assertEquals(stored()!!.get("Id").asString, ImpactService.instance.impact.value!!.assessmentId.toString())
        // Pause and resume make the detail screen read the impact again and change its button
        // label.
        controller.pause().resume()
        assertEquals("Review Assessment", detail.findViewById<Button>(R.id.button_impact_detail_assess).text.toString())
    }

    @Test
    fun existingAssessmentIsReadAndUpdated() {
        // Used only to publish impact 4. The assessment screen is built directly and reads the
        // same ImpactService.impact.
        openDetail(4)
        val assessment = Robolectric.buildActivity(AssessmentActivity::class.java).setup().get()
        val details = assessment.findViewById<EditText>(R.id.textEdit_assessment_Details)
        // The form fills asynchronously with the stored assessment, so the test waits for its
        // text.
        waitFor("the assessment") { details.text.toString().startsWith("Sideline check") }
        assertTrue(assessment.findViewById<Switch>(R.id.switch_assessment_headache).isChecked)
        assertTrue(assessment.findViewById<Switch>(R.id.switch_assessment_balance).isChecked)
        assertFalse(assessment.findViewById<Switch>(R.id.switch_assessment_nausea).isChecked)
        assessment.findViewById<Switch>(R.id.switch_assessment_confusion).isChecked = true
        save(assessment, "Cleared next day")
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick()
        val stored = { Backend.records("Assessments").first { it.get("Id").asString == "e5f6a7b8-9c0d-4e1f-a2b3-c4d5e6f70001" } }
        waitFor("the update") { stored().get("Value").asString == "Cleared next day" }
        assertTrue(stored().get("Confusion").asBoolean)
        // Updating must not add a record: impact 4 still has exactly one assessment.
        assertEquals(1, Backend.records("Assessments").count { it.get("ImpactId").asString == seeded(4).toString() })
    }

    @Test
    fun insightsShowTopFiveListsCountedByServer() {
        val main = Backend.openMain(Backend.varsity).get()
        main.findViewById<TabLayout>(R.id.tabs).getTabAt(3)!!.select()
        fun entries(id: Int): List<ReportEntry> {
            val view = main.findViewById<ListView>(id)
            return (0 until view.adapter.count).map { view.adapter.getItem(it) as ReportEntry }
        }
        // The three lists fill independently, so the wait requires all of them to have entries.
        waitFor("the three lists") { listOf(R.id.list_view_impact_count, R.id.list_view_threshold_count, R.id.list_view_crown_count).all { entries(it).isNotEmpty() } }
        val counts = entries(R.id.list_view_impact_count)
        assertTrue(counts.size <= 5)
        // Entry values are count strings, parsed to Int and required in non-increasing order, with
        // at most five rows.
        assertTrue(counts.map { it.value!!.toInt() }.zipWithNext().all { (a, b) -> a >= b })
        assertTrue(entries(R.id.list_view_crown_count).map { it.name }.containsAll(listOf("Marcus Reed", "Dylan Ortiz", "Caleb Foster")))
        assertTrue(entries(R.id.list_view_threshold_count).any { it.name == "Caleb Foster" })
    }
}
