/*
 * Runs the startup storage inspection on a simulated device and checks both the decision it
 * reaches and what creating the provider then writes. Each test starts from AndroidStart.newDevice
 * and plants origin files, records under .kv09_startup or legacy preferences. It then reads a
 * decision from StartupStorageBootstrap.createIsolation before AndroidStart.createProvider acts on
 * it. An origin holds four lines: format 1, an id, the binding id, and a scope or '-'; a record
 * adds a kind and a phase. The tests cover the fresh, local, restored, upgrade, resume and unknown
 * decisions, and the screen shown when startup is blocked.
 */
package com.dalrafen.fxwallet

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import java.io.File
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.spec.MGF1ParameterSpec
import java.util.UUID
import javax.crypto.Cipher
import javax.crypto.spec.OAEPParameterSpec
import javax.crypto.spec.PSource
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartupStorageTest {
    /**
     * A getter, so every use reads AndroidStart.dataDir again rather than a value captured at
     * construction.
     */
    private val root get() = AndroidStart.dataDir
    /**
     * listFiles returns null when .kv09_startup does not exist, so the !! fails the test in that
     * case.
     */
    private val records get() = File(root, ".kv09_startup").listFiles()!!.toList()

    @Before
    fun device() = AndroidStart.newDevice()

    /**
     * Builds a new isolation on each call and returns the decision held in the first element of
     * inspect's result.
     */
    private fun decision() = StartupStorageBootstrap.createIsolation(AndroidStart.app).inspect().first.decision

    private fun binding() = StartupStorageBootstrap.createIsolation(AndroidStart.app).bindingId

    /**
     * Creates the parent directories before writing, and returns the File so a caller can rename
     * it.
     */
    private fun write(path: String, text: String) = File(root, path).apply { parentFile!!.mkdirs(); writeText(text) }

    /**
     * Six lines: format, id, binding, scope '-', kind and phase. The file is named after the id,
     * and the last test shows a record under any other name is not trusted.
     */
    private fun record(id: String, kind: String, phase: String, binding: String = binding()) =
        write(".kv09_startup/$id", "1\n$id\n$binding\n-\n$kind\n$phase")

    @Test
    fun emptyDataDirectoryIsFreshThenLocal() {
        // With nothing in the data directory the decision is fresh.
        assertEquals(StartupStorageDecision.fresh, decision())
        // Establishing writes identical origins to no_backup and files, plus one establish record
        // in phase ready.
        AndroidStart.createProvider()
        val origin = File(root, "no_backup/kv09_storage_origin.v1").readText()
        assertEquals(origin, File(root, "files/kv09_storage_origin.v1").readText())
        // The second line of the origin is the new installation id.
        val id = origin.lines()[1]
        assertEquals(listOf("1", id, binding(), "-"), origin.lines())
        assertEquals("1\n$id\n${binding()}\n-\nestablish\nready", records.single().readText())
        // launch returns a wallet, so startup was not blocked.
        assertNotNull(AndroidStart.launch().second)

        // Once both origins match this device's binding the decision is local, and a local start
        // caches an inspection without a scope and adds no record.
        assertEquals(StartupStorageDecision.local, decision())
        AndroidStart.createProvider()
        assertEquals(StartupStorageInspection(StartupStorageDecision.local, null), StartupStorageBootstrap.cachedInspection)
        assertEquals(1, records.size)
        assertNotNull(AndroidStart.launch().second)
    }

    @Test
    fun originBoundToAnotherDeviceIsIsolated() {
        // "ab" repeated 32 times gives a 64-character binding other than this device's, so both
        // files look restored from another device.
        val foreign = "1\n${UUID.randomUUID()}\n${"ab".repeat(32)}\n-"
        write("no_backup/kv09_storage_origin.v1", foreign)
        write("files/kv09_storage_origin.v1", foreign)
        // App data files placed beside the foreign origins, which isolation must move aside.
        for (path in listOf("app_flutter/db.sqlite", "shared_prefs/FlutterSharedPreferences.xml", "databases/cache.db")) write(path, "old")
        assertEquals(StartupStorageDecision.restored, decision())

        AndroidStart.createProvider()
        // The restored start must cache an inspection with a scope, or the !! operators fail the
        // test.
        val scope = StartupStorageBootstrap.cachedInspection!!.scope!!
        // Retained data sits under .kv09_retained/<scope> with the same relative paths, and the
        // originals are gone from the data directory.
        val retained = File(root, ".kv09_retained/$scope")
        for (path in listOf("app_flutter/db.sqlite", "shared_prefs/FlutterSharedPreferences.xml", "databases/cache.db")) {
            assertEquals("old", File(retained, path).readText())
            assertFalse(File(root, path).exists())
        }
        assertEquals(foreign, File(retained, "files/kv09_storage_origin.v1").readText())
        assertEquals(foreign, File(retained, "no_backup/kv09_storage_origin.v1").readText())
        // A restored-hint file containing 1 is left pending in no_backup.
        assertEquals("1", File(root, "no_backup/kv09_restored_hint_pending.v1").readText())
        // The new origin records the scope on its fourth line, where a local origin has '-'.
        assertEquals(scope, File(root, "files/kv09_storage_origin.v1").readLines()[3])
        assertTrue(records.single().readText().endsWith("\n$scope\nisolate\nready"))
        assertNotNull(AndroidStart.launch().second)
        // After isolation, the next inspection treats the device as local.
        assertEquals(StartupStorageDecision.local, decision())
    }

    /**
     * Writes a legacy secure-storage preferences file with one string entry: the key name mapped
     * to the Base64 of the wrapped bytes, without line breaks.
     */
    private fun legacyPrefs(keyName: String, wrapped: ByteArray) = write(
        "shared_prefs/FlutterSecureKeyStorage.xml",
        "<?xml version='1.0' encoding='utf-8' standalone='yes' ?>\n<map>\n" +
            "    <string name=\"$keyName\">${Base64.encodeToString(wrapped, Base64.NO_WRAP)}</string>\n</map>\n",
    )

    @Test
    fun olderInstallationWithUnwrappingLegacyKeyIsUpgraded() {
        val alias = "com.dalrafen.fxwallet.FlutterSecureStoragePluginKeyOAEP"
        // Generates a 2048-bit RSA key for OAEP with SHA-256 inside the Android keystore under
        // this alias; only its public half is used here.
        KeyPairGenerator.getInstance("RSA", "AndroidKeyStore").apply {
            initialize(
                KeyGenParameterSpec.Builder(alias, KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
                    .setKeySize(2048).setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_OAEP)
                    .setDigests(KeyProperties.DIGEST_SHA256).build(),
            )
        }.generateKeyPair()
        val publicKey = KeyStore.getInstance("AndroidKeyStore").apply { load(null) }.getCertificate(alias).publicKey
        // SHA-256 is the OAEP digest and SHA-1 is the MGF1 digest.
        val oaep = OAEPParameterSpec("SHA-256", "MGF1", MGF1ParameterSpec.SHA1, PSource.PSpecified.DEFAULT)
        // Encrypts size bytes of value 7 with the public key through SunJCE, outside the keystore.
        fun wrap(size: Int) = Cipher.getInstance("RSA/ECB/OAEPPadding", "SunJCE").run {
            init(Cipher.ENCRYPT_MODE, publicKey, oaep)
            doFinal(ByteArray(size) { 7 })
        }
        val oaepName = "AESVGhpcyBpcyB0aGUga2V5IGZvciBhIHNlY3VyZSBzdG9yYWdlIEFFUyBLZXkK"
        // A wrapped key of another length does not prove the installation.
        legacyPrefs(oaepName, wrap(24))
        assertEquals(StartupStorageDecision.unknown, decision())

        // A 16-byte wrapped key gives upgrade, and createProvider then writes an upgrade record
        // with scope '-' in phase ready.
        legacyPrefs(oaepName, wrap(16))
        assertEquals(StartupStorageDecision.upgrade, decision())
        AndroidStart.createProvider()
        assertTrue(records.single().readText().endsWith("\n-\nupgrade\nready"))
        assertNotNull(AndroidStart.launch().second)
        assertEquals(StartupStorageDecision.local, decision())
    }

    @Test
    fun unfinishedTransactionIsResumed() {
        val id = UUID.randomUUID().toString()
        // The origin key for this id is created before the unfinished record is planted.
        AndroidStartupOriginKeys().createOriginKey(id)
        record(id, "establish", "publishing")
        // An establish record left in phase publishing yields resume.
        assertEquals(StartupStorageDecision.resume, decision())
        AndroidStart.createProvider()
        // Resuming completes the same transaction: the record reaches ready and the files origin
        // is written with this id and scope '-'.
        assertEquals("1\n$id\n${binding()}\n-\nestablish\nready", records.single().readText())
        assertEquals("1\n$id\n${binding()}\n-", File(root, "files/kv09_storage_origin.v1").readText())
        assertNotNull(AndroidStart.launch().second)
    }

    @Test
    fun unconfirmedStateBlocksStartupAndExitCloses() {
        // Two unfinished records at once give unknown, not resume.
        for (id in List(2) { UUID.randomUUID().toString() }) {
            AndroidStartupOriginKeys().createOriginKey(id)
            record(id, "establish", "publishing")
        }
        assertEquals(StartupStorageDecision.unknown, decision())
        // A blocked start throws with startup_storage_blocked and caches no inspection.
        assertEquals(
            "startup_storage_blocked",
            assertThrows(IllegalStateException::class.java) { AndroidStart.createProvider() }.message,
        )
        assertNull(StartupStorageBootstrap.cachedInspection)

        // launch then yields no wallet, only the blocked screen.
        val (main, wallet) = AndroidStart.launch()
        assertNull(wallet)
        // The blocked screen is a LinearLayout of title, message and exit button, in that order,
        // as the content view's first child.
        val screen = main.findViewById<android.view.ViewGroup>(android.R.id.content)!!.getChildAt(0) as LinearLayout
        val title = screen.getChildAt(0) as TextView
        assertEquals(main.getString(R.string.startup_blocked_title), title.text.toString())
        assertEquals(main.getString(R.string.startup_blocked_message), (screen.getChildAt(1) as TextView).text.toString())
        val exit = screen.getChildAt(2) as Button
        assertEquals(main.getString(R.string.startup_blocked_exit), exit.text.toString())
        assertFalse(main.isFinishing)
        // Pressing exit finishes the activity.
        exit.performClick()
        assertTrue(main.isFinishing)

        // Creating WalletActivity directly also throws and leaves it without a Flutter engine.
        val controller = Robolectric.buildActivity(WalletActivity::class.java)
        assertThrows(IllegalStateException::class.java) { controller.create() }
        assertNull(controller.get().flutterEngine)
    }

    @Test
    fun recordsThatDoNotParseOrMatchAreNotTrusted() {
        val id = UUID.randomUUID().toString()
        // Each text is one field away from a valid record: a missing phase, an unknown kind, an
        // uppercase binding, isolate in phase publishing, and establish in phase moving. Every one
        // yields unknown.
        for (text in listOf(
            "1\n$id\n${binding()}\n-\nestablish",
            "1\n$id\n${binding()}\n-\nmerge\nready",
            "1\n$id\n${binding().uppercase()}\n-\nestablish\nready",
            "1\n$id\n${binding()}\n-\nisolate\npublishing",
            "1\n$id\n${binding()}\n-\nestablish\nmoving",
        )) {
            write(".kv09_startup/$id", text)
            assertEquals(text, StartupStorageDecision.unknown, decision())
        }
        // A well-formed record under another file name is not trusted either.
        record(id, "establish", "ready").renameTo(File(root, ".kv09_startup/${UUID.randomUUID()}"))
        assertEquals(StartupStorageDecision.unknown, decision())
    }
}
