/*
 * Runs the post-login chain of three requests (organization, then subscription, then teams), where
 * each request is started only from the success handler of the one before it. Each result is
 * published into its service's subject with onNext, so the screens that follow can take it from
 * there. A 401 on the org request sends the user back to LoginActivity. Any other failure, or a
 * result whose success flag is false, shows a toast and ends the chain, leaving this loading
 * screen open. Toasts go through runOnUiThread so they run on the main thread whichever thread
 * delivers the callback.
 */
package com.welleto.aiteam.ui

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.welleto.aiteam.R
import com.welleto.aiteam.common.Common
import com.welleto.aiteam.model.Org
import com.welleto.aiteam.model.Result
import com.welleto.aiteam.model.Subscription
import com.welleto.aiteam.model.Team
import com.welleto.aiteam.service.AssessmentService
import com.welleto.aiteam.service.CueStatusService
import com.welleto.aiteam.service.DeviceService
import com.welleto.aiteam.service.HeartbeatService
import com.welleto.aiteam.service.ImpactMessageService
import com.welleto.aiteam.service.ImpactService
import com.welleto.aiteam.service.LiveDataService
import com.welleto.aiteam.service.LoginService
import com.welleto.aiteam.service.OccasionService
import com.welleto.aiteam.service.OrgService
import com.welleto.aiteam.service.PlayerService
import com.welleto.aiteam.service.SubscriptionService
import com.welleto.aiteam.service.TeamService
import com.welleto.aiteam.service.UserTeamAssociationService
import retrofit2.HttpException
import java.util.Date

class LoadingActivity : AppCompatActivity() {

    private val mTag = "AITeam LoadingActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_loading)

        // The org request starts as soon as the layout is set, and its two handlers decide every
        // later step.
        OrgService
            .instance
            .orgById
            .subscribe(this::onOrgSuccess, this::onOrgFailure)
    }

    private fun onOrgSuccess(result: Result) {
        // A false success flag means the call completed but the server reported failure, so only a
        // toast is shown and nothing further is requested.
        if (result.success) {
            val org = Common.gson.fromJson(result.data, Org::class.java)
            // The org is published before the initialize calls below, so the rebuilt services pick
            // up this org rather than an earlier one.
            OrgService.instance.org.onNext(org)
            // The session's token, user and org are known from here: the services that copy them
            // when they are built are built anew.
            SubscriptionService.initialize()
            TeamService.initialize()
            PlayerService.initialize()
            DeviceService.initialize()
            HeartbeatService.initialize()
            ImpactService.initialize()
            ImpactMessageService.initialize()
            OccasionService.initialize()
            AssessmentService.initialize()
            CueStatusService.initialize()
            UserTeamAssociationService.initialize()
            LoginService.instance.tokenId().toString()
            LiveDataService.instance.startSignalR()
            Log.d(mTag, "Successfully called Org")
            // The subscription request is made only after every service has been rebuilt, and its
            // success handler continues the chain to teams.
            SubscriptionService.getInstance().getOrgById().subscribe(this::onSubscriptionSuccess, this::onSubscriptionFailure)
        } else {
            Log.e(mTag, "Get Org Failed")
            runOnUiThread {
                Toast.makeText(applicationContext, R.string.servicesUnavailable, Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun onOrgFailure(posts: Throwable) {
        // Only an HTTP 401 is rerouted. Other HTTP codes, network errors and any other throwable
        // fall through to the log and the toast.
        if (posts is HttpException) {
            if (posts.code() == 401){
                // The return skips the toast. This activity is not finished, so it stays on the
                // back stack beneath the login screen.
                startActivity(Intent(this, LoginActivity::class.java))
                return
            }
        }
        Log.e(mTag, "Get Org Web Service call failed " + posts.message)
        runOnUiThread {
            Toast.makeText(applicationContext, R.string.servicesUnavailable, Toast.LENGTH_SHORT).show()
        }
    }

    private fun onSubscriptionSuccess(result: Result) {
        if (result.success) {
            // Gson yields null when result.data is null, and that case is handled by the outer
            // else branch.
            val subscriptions = Common.gson.fromJson(result.data, Array<Subscription>::class.java)
            if (subscriptions != null) {
                // first subscription whose expiration is still in the future
                val subscription = subscriptions.firstOrNull {x -> (x.expiration!! > Date())}
                // For example, with expirations of yesterday, next month and next year, the second
                // one is chosen because array order decides, not the latest date. If every date is
                // past, nothing matches and this toast is shown.
                if (subscription != null) {
                    SubscriptionService.getInstance().subscription.onNext(subscription)
                    Log.d(mTag, "Successfully called Subscription")
                    // Teams are requested only after an unexpired subscription has been published.
                    TeamService.getInstance().getTeamsById().subscribe(this::onTeamSuccess, this::onTeamFailure)
                } else {
                    runOnUiThread {
                        Toast.makeText(applicationContext, "Subscription not valid or expired", Toast.LENGTH_SHORT).show()
                    }
                }
            } else {
                // An empty array is not null, so it reaches the inner branch and shows the
                // singular message instead of this one.
                runOnUiThread {
                    Toast.makeText(applicationContext, "Subscriptions not valid or expired", Toast.LENGTH_SHORT).show()
                }
            }
        } else {
            Log.d(mTag, "Get Org Failed")
        }
    }

    private fun onSubscriptionFailure(posts: Throwable) {
        Log.e(mTag, "Get Subscription Web Service call failed " + posts.message)
        runOnUiThread {
            Toast.makeText(applicationContext, R.string.servicesUnavailable, Toast.LENGTH_SHORT).show()
        }
    }

    private fun onTeamSuccess(result: Result){
        if (result.success) {
            val teams = Common.gson.fromJson(result.data, Array<Team>::class.java)
            TeamService.getInstance().teams.onNext(teams)
            Log.d(mTag, "Successfully called Team")

            // The next screen opens only after the teams are published, so they are already held
            // in TeamService when it starts.
            val intent = Intent(this, SelectTeamActivity::class.java)
            startActivity(intent)
        } else {
            Log.e(mTag, "Get Teams Failed")
            runOnUiThread {
                Toast.makeText(applicationContext, R.string.servicesUnavailable, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * A failure here ends the chain after the org and the subscription have already been
     * published.
     */
    private fun onTeamFailure(posts: Throwable) {
        Log.e(mTag, "Get Team Web Service call failed " + posts.message)
        runOnUiThread {
            Toast.makeText(applicationContext, R.string.servicesUnavailable, Toast.LENGTH_SHORT).show()
        }
    }
}
