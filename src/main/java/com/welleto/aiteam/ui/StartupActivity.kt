/*
 * Routes the app at launch. It first initializes Setting in Production mode. It then reads the
 * saved token and user JSON from the "ai.team" preferences. If either is missing it opens
 * LoginActivity; otherwise it pushes both into their services and opens LoadingActivity.
 */
package com.welleto.aiteam.ui

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.welleto.aiteam.common.ApplicationMode
import com.welleto.aiteam.common.Common
import com.welleto.aiteam.common.Setting
import com.welleto.aiteam.model.Token
import com.welleto.aiteam.model.User
import com.welleto.aiteam.service.LoginService
import com.welleto.aiteam.service.UserService

class StartupActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Setting.initialize(ApplicationMode.Production)

        val sharedPrefs: SharedPreferences? = getSharedPreferences("ai.team", Context.MODE_PRIVATE)

        // With no preferences the activity returns without starting any other screen.
        if(sharedPrefs == null) {
            return
        }

        val tokenString = sharedPrefs.getString("userToken", null)

        val userString = sharedPrefs.getString("userObject", null)

        if(tokenString == null || userString == null) {
            // navigate to the LoginActivity
            startActivity(Intent(this, LoginActivity::class.java))
        }
        else {

            // repopulate user info
            val user = Common.gson.fromJson(userString, User::class.java)

            val userService = UserService.getInstance()

            // The user is restored before the token, and both are restored before LoadingActivity
            // starts.
            userService.user.onNext(user)

            // reload token
            val token = Common.gson.fromJson(tokenString, Token::class.java)

            LoginService.instance.token.onNext(token)

            // navigate to the LoadingActivity activity
            val intent = Intent(this, LoadingActivity::class.java)

            startActivity(intent)
        }
    }
}
