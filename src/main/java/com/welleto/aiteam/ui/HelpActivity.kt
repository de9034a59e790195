/*
 * Shows the help screen, where a back button closes the activity and five buttons each open
 * ViewerActivity. Each of those buttons passes a fixed PDF file name in the "fileName" extra.
 * onCreate looks up every button and wires its listener, so the lateinit fields can be used only
 * after it has run.
 */
package com.welleto.aiteam.ui

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.ImageButton

import androidx.appcompat.app.AppCompatActivity

import com.welleto.aiteam.R

class HelpActivity : AppCompatActivity() {
    private val mTag = "AITeam Help"
    private lateinit var backButton: ImageButton
    private lateinit var vector1Button: Button
    private lateinit var vector2Button: Button
    private lateinit var vector3Button: Button
    private lateinit var cue1Button: Button
    private lateinit var cue2Button: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before the findViewById calls below, or they would find no views
        // to bind.
        setContentView(R.layout.activity_help)

        backButton = findViewById(R.id.activity_help_button_back)
        // finish closes this screen instead of starting another activity.
        backButton.setOnClickListener { finish() }

        vector1Button = findViewById(R.id.activityhelp_vector1)
        vector1Button.setOnClickListener { onVector1Click() }

        vector2Button = findViewById(R.id.activityhelp_vector2)
        vector2Button.setOnClickListener { onVector2Click() }

        vector3Button = findViewById(R.id.activityhelp_vector3)
        vector3Button.setOnClickListener { onVector3Click() }

        cue1Button = findViewById(R.id.activityhelp_cue1)
        cue1Button.setOnClickListener { onCue1Click() }

        cue2Button = findViewById(R.id.activityhelp_cue2)
        cue2Button.setOnClickListener { onCue2Click() }
    }

    /**
     * Each handler builds the same explicit intent, and only the file name differs. The extra key
     * and file names are plain strings, so a typo is not caught at compile time.
     */
    private fun onVector1Click() {
        val intent = Intent(this, ViewerActivity::class.java)
        intent.putExtra("fileName", "vector_mouthguard_testing_system_connectivity.pdf")
        startActivity(intent)
    }

    private fun onVector2Click() {
        val intent = Intent(this, ViewerActivity::class.java)
        intent.putExtra("fileName", "vector_mouthguard_daily_on_field_operations.pdf")
        startActivity(intent)
    }

    private fun onVector3Click() {
        val intent = Intent(this, ViewerActivity::class.java)
        intent.putExtra("fileName", "vector_mouthguard_mobile_best_practices.pdf")
        startActivity(intent)
    }

    /**
     * The cue buttons follow the same pattern as the vector buttons, with the cue sport sensor
     * documents.
     */
    private fun onCue1Click() {
        val intent = Intent(this, ViewerActivity::class.java)
        intent.putExtra("fileName", "cue_sport_sensor_daily_operations.pdf")
        startActivity(intent)
    }

    private fun onCue2Click() {
        val intent = Intent(this, ViewerActivity::class.java)
        intent.putExtra("fileName", "cue_sport_sensor_mobile_best_practices.pdf")
        startActivity(intent)
    }
}
