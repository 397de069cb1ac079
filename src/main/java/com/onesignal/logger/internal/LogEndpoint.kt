/*
 * Builds the log upload URL from a base URL and an app id, trimming any trailing slashes from the
 * base.
 */
package com.onesignal.logger.internal

internal object LogEndpoint {
    fun buildLogUrl(apiBaseUrl: String, appId: String): String {
        return "${apiBaseUrl.trimEnd('/')}/sdk/log?app_id=$appId"
    }
}
