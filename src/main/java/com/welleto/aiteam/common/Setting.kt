/*
 * Holds the service endpoints and notification hub settings for one ApplicationMode as a
 * process-wide singleton. initialize must run before getInstance; until then, reading the lateinit
 * instance throws UninitializedPropertyAccessException. The constructor picks a base URL, portal
 * URL, hub name and connection string for the mode. It lets the aiteam.baseUrl system property
 * override the base URL, then builds the SignalR URL and each resource URL from that final base
 * URL.
 */
package com.welleto.aiteam.common

import kotlin.jvm.JvmStatic

/**
 * Setting is a singleton used to access program level settings
 */
class Setting private constructor(mode: ApplicationMode = ApplicationMode.Production) {
    /**
     * The private setter lets only the init block assign it, including the system-property
     * override, so it stays fixed once constructed.
     */
    var baseUrl: String
        private set
    val portalUrl: String
    val hubName: String
    val defaultFullSharedAccessSignature: String
    var signalRUrl: String

    val assessmentUrl: String
    val deviceUrl: String
    val dashboardUrl: String
    val impactUrl: String
    val impactMessageUrl: String
    val loginUrl: String
    val opportunityUrl: String
    val orgUrl: String
    val playerUrl: String
    val subscriptionUrl: String
    val teamUrl: String
    val resetUrl: String

    init {

        // Production uses production values throughout. Local pairs a LAN base URL with the
        // development portal but the production hub. Test and Development both take the
        // development set.
        if (mode == ApplicationMode.Production) {
            baseUrl = productionBaseUrl
            portalUrl = productionPlatformUrl
            hubName = productionHubName
            defaultFullSharedAccessSignature = productionDefaultFullSharedAccessSignature
        } else if (mode == ApplicationMode.Local) {
            baseUrl = localBaseUrl
            portalUrl = developmentPlatformUrl
            hubName = productionHubName
            defaultFullSharedAccessSignature = productionDefaultFullSharedAccessSignature
        } else {
            baseUrl = developmentBaseUrl
            portalUrl = developmentPlatformUrl
            hubName = developmentHubName
            defaultFullSharedAccessSignature = developmentDefaultFullSharedAccessSignature
        }

        // The JVM system property aiteam.baseUrl, when set, replaces the base URL of every mode.
        System.getProperty(baseUrlProperty)?.let { baseUrl = it }

        // Every occurrence of "api" is replaced, so a base URL ending in /api/ ends in /signalr/
        // instead; an overriding URL without "api" stays as it is.
        signalRUrl = baseUrl.replace("api", "signalr")
        // Each resource URL is appended straight to baseUrl; the built-in base URLs end in a
        // slash, so no separator is added here.
        assessmentUrl = baseUrl + "assessment/"
        deviceUrl = baseUrl + "device/"
        dashboardUrl = baseUrl + "dashboard/"
        impactUrl = baseUrl + "impact/"
        impactMessageUrl = baseUrl + "impactmessage/"
        loginUrl = baseUrl + "login/"
        opportunityUrl = baseUrl + "opportunity/"
        orgUrl = baseUrl + "org/"
        playerUrl = baseUrl + "player/"
        subscriptionUrl = baseUrl + "subscription/"
        teamUrl = baseUrl + "team/"
        resetUrl = baseUrl + "reset/"
    }

    companion object {

        private lateinit var instance: Setting

        @JvmStatic
        fun initialize(mode: ApplicationMode) {
            // Calling this again swaps in a new instance; callers that already hold the old one
            // keep its URLs.
            instance = Setting(mode)
        }

        fun getInstance(): Setting {
            return instance
        }

        const val baseUrlProperty = "aiteam.baseUrl"

        //Base Services URLS
        const val productionBaseUrl = "https://services.sportsapp.example/api/"
        const val developmentBaseUrl = "https://devservices.sportsapp.example/api/"
        const val localBaseUrl = "http://192.168.1.100:81/api/"

        //Portal URLS
        const val productionPlatformUrl = "https://portal.sportsapp.example/"
        const val developmentPlatformUrl = "https://devportal.sportsapp.example/"

        //Service Bus Notification Settings
        var productionHubName = "i1ProductionHub"
        var productionDefaultFullSharedAccessSignature =  "Endpoint=sb://production-namespace.servicebus.example/;SharedAccessKeyName=DefaultFullSharedAccessSignature;SharedAccessKey=<PRODUCTION_SHARED_ACCESS_KEY>"

        //Development

        var developmentDefaultFullSharedAccessSignature = "Endpoint=sb://development-namespace.servicebus.example/;SharedAccessKeyName=DefaultFullSharedAccessSignature;SharedAccessKey=<DEVELOPMENT_SHARED_ACCESS_KEY>"
        var developmentHubName = "i1DevelopmentHub"
    }
}
