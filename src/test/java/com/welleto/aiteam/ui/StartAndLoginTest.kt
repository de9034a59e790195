/*
 * Robolectric tests of the entry screens. With no saved session, StartupActivity starts
 * LoginActivity next. A tap on the login button with an empty user name shows the username_empty
 * string as a toast.
 */
package com.welleto.aiteam.ui

import android.widget.Button
import com.welleto.aiteam.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class StartAndLoginTest {

    /** The app's services are pointed at the stand-in server before anything builds them. */
    @org.junit.Before
    fun pointAtStandInServer() {
        // The property is only read and its value dropped, so whatever this line achieves comes
        // from reading it.
        com.welleto.aiteam.Backend.server
    }

    @Test
    fun startWithoutSavedSessionOpensLogin() {
        val startup = Robolectric.buildActivity(StartupActivity::class.java).setup().get()
        // nextStartedActivity gives the intent that StartupActivity started; component!! fails if
        // that intent names no component.
        val next = shadowOf(startup).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, next.component!!.className)
    }

    @Test
    fun loginRefusesEmptyUserName() {
        Robolectric.buildActivity(StartupActivity::class.java).setup()
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<Button>(R.id.button_login).performClick()
        assertEquals(login.getString(R.string.username_empty), ShadowToast.getTextOfLatestToast())
    }
}
