/*
 * Exercises the startup_storage channel, which reports on seven storage paths and on the
 * inspection made when the application started. current probes each path now and answers a map of
 * state and, for a present file, sizeBytes. initial returns the report saved at startup and
 * answers all unavailable once StartupStorageBootstrap.diagnostics.lastResults is null.
 * prepareRestoredInstallation answers whether the cached inspection carries a scope, and fails
 * once StartupStorageBootstrap.cachedInspection is cleared.
 */
package com.dalrafen.fxwallet

import java.io.File
import java.nio.file.Files
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Channel com.dalrafen.fxwallet/startup_storage. */
@RunWith(RobolectricTestRunner::class)
class StartupStorageChannelTest {
    private val channel = "com.dalrafen.fxwallet/startup_storage"
    /**
     * Expected keys of both reports, in the order the channel must return them.
     */
    private val probes = listOf(
        "database", "databaseWal", "databaseShm", "databaseJournal",
        "recoveryHint", "installationMarker", "preferences",
    )
    private lateinit var wallet: WalletActivity

    @Before
    fun start() {
        wallet = AndroidStart.startWallet().get()
    }

    private fun call(method: String) = AndroidStart.call(wallet, channel, method)

    /**
     * Each report maps a probe name to a map of its state and, for present files, its size.
     */
    @Suppress("UNCHECKED_CAST")
    private fun report(method: String) = call(method).value as Map<String, Map<String, Any>>

    @Test
    fun currentReportsTheSevenPathsInOrderWithSizesOfPresentFiles() {
        // The first four probes look at db.sqlite and its -wal, -shm and -journal siblings under
        // app_flutter.
        val flutter = File(AndroidStart.dataDir, "app_flutter").apply { mkdirs() }
        File(flutter, "db.sqlite").writeBytes(ByteArray(5))
        // A directory at the WAL path and a symlink at the SHM path are both reported as other.
        // The link counts as other even though its target is a regular file.
        File(flutter, "db.sqlite-wal").mkdir()
        Files.createSymbolicLink(File(flutter, "db.sqlite-shm").toPath(), File(flutter, "db.sqlite").toPath())
        val current = report("current")
        // keys.toList keeps the map's order, so this checks order as well as membership.
        assertEquals(probes, current.keys.toList())
        assertEquals(mapOf("state" to "present", "sizeBytes" to 5L), current["database"])
        assertEquals(mapOf("state" to "other"), current["databaseWal"])
        assertEquals(mapOf("state" to "other"), current["databaseShm"])
        assertEquals(mapOf("state" to "absent"), current["databaseJournal"])

        // A path that cannot be inspected (its parent is a file) is unavailable, not absent.
        flutter.deleteRecursively()
        flutter.writeText("")
        assertEquals(mapOf("state" to "unavailable"), report("current")["database"])
    }

    @Test
    fun initialKeepsTheReportFromApplicationStart() {
        val atStart = report("initial")
        assertEquals(probes, atStart.keys.toList())
        // The test device starts without a database, so the saved report shows it absent.
        assertEquals(mapOf("state" to "absent"), atStart["database"])
        File(AndroidStart.dataDir, "app_flutter").mkdirs()
        File(AndroidStart.dataDir, "app_flutter/db.sqlite").writeText("x")
        // Creating the database afterwards leaves initial unchanged, because it returns the saved
        // report and does not probe again.
        assertEquals(atStart, report("initial"))

        // Without saved results, initial marks every probe unavailable instead of probing now.
        StartupStorageBootstrap.diagnostics.lastResults = null
        assertEquals(probes.associateWith { mapOf("state" to "unavailable") }, report("initial"))
    }

    @Test
    fun prepareRestoredInstallationAnswersWhetherTheSettledInspectionHasAScope() {
        // A normal start caches an inspection without a scope, so the answer is false.
        assertEquals(false, call("prepareRestoredInstallation").value)

        // Both origin files from another device's backup: the next start isolates that data.
        val foreign = "1\n${UUID.randomUUID()}\n${"ab".repeat(32)}\n-"
        for (dir in listOf("files", "no_backup")) File(AndroidStart.dataDir, "$dir/kv09_storage_origin.v1").writeText(foreign)
        // Recreating the provider and activity runs the startup inspection again over the planted
        // origin files, and the new activity replaces the one from start.
        AndroidStart.createProvider()
        wallet = AndroidStart.launch().second!!
        assertEquals(true, call("prepareRestoredInstallation").value)

        // Without a cached inspection the method fails with its own code rather than answering
        // false.
        StartupStorageBootstrap.cachedInspection = null
        assertEquals("restored_storage_unavailable", call("prepareRestoredInstallation").errorCode)
        // An unknown method reports not-implemented.
        assertTrue(call("reset").notImplemented)
    }
}
