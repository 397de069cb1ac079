/*
 * Checks that buildLogUrl joins the base and /sdk/log with one slash, whether the base ends in two
 * slashes or none.
 */
package com.onesignal.logger.internal

import org.junit.Assert.assertEquals
import org.junit.Test

class LogEndpointTest {
    @Test
    fun logUrlJoinsBaseAndAppIdWithoutDoubleSlashes() {
        assertEquals("https://api.example/v1/sdk/log?app_id=app-1", LogEndpoint.buildLogUrl("https://api.example/v1//", "app-1"))
        assertEquals("https://api.example/sdk/log?app_id=app-1", LogEndpoint.buildLogUrl("https://api.example", "app-1"))
    }
}
