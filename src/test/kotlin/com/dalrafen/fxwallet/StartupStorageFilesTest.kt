/*
 * Tests StartupStorageFiles over a temporary directory, and the preferences XML parser of
 * LegacyStorageOriginProof. Failures surface as IllegalStateException with an error code as the
 * message, which the failure helper returns. The first test covers kind detection, which does not
 * follow symlinks, and the refusal of paths under a link or a file. The second covers atomic
 * writes through a .tmp sibling and moves that refuse an existing destination. The third covers
 * which XML inputs the parser accepts.
 */
package com.dalrafen.fxwallet

import java.io.File
import java.nio.file.Files
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartupStorageFilesTest {
    /**
     * JUnit builds a new instance for each test method, so each test gets its own directory.
     */
    private val root = Files.createTempDirectory("startup").toFile()
    private val files = StartupStorageFiles(root)

    /**
     * Runs block, requires it to throw IllegalStateException and returns that exception's message.
     */
    private fun failure(block: () -> Unit) = assertThrows(IllegalStateException::class.java, block).message

    @Test
    fun kindsAndAncestorsAreCheckedWithoutFollowingLinks() {
        val dir = File(root, "files").apply { mkdirs() }
        val file = File(dir, "a").apply { writeText("x") }
        val link = File(root, "link")
        Files.createSymbolicLink(link.toPath(), dir.toPath())
        // A missing path inspects as absent rather than throwing.
        assertEquals(StartupFileKind.absent, files.inspect(File(root, "none")))
        assertEquals(StartupFileKind.file, files.inspect(file))
        assertEquals(StartupFileKind.directory, files.inspect(dir))
        // The link points at a directory but inspects as other, because the link itself is
        // examined and not its target.
        assertEquals(StartupFileKind.other, files.inspect(link))
        assertEquals(listOf(file), files.listChildren(dir))
        // Listing a missing directory gives an empty list, not a failure.
        assertEquals(emptyList<File>(), files.listChildren(File(root, "none")))
        // A symlink or a file above the path is refused, not walked through.
        assertEquals("startup_storage_unavailable", failure { files.inspect(File(link, "a")) })
        assertEquals("startup_storage_unavailable", failure { files.exists(File(file, "child")) })
        assertEquals("startup_storage_unavailable", failure { files.listChildren(file) })
        // createDirectories refuses a path that is itself a symlink, even one that leads to a
        // directory.
        assertEquals("startup_storage_unavailable", failure { files.createDirectories(link) })
        // A 513-character file is too long for readText and fails with startup_origin_unconfirmed,
        // a different code from the path failures.
        File(dir, "big").writeText("x".repeat(513))
        assertEquals("startup_origin_unconfirmed", failure { files.readText(File(dir, "big")) })
        // A missing file reads as null.
        assertNull(files.readText(File(dir, "none")))
    }

    @Test
    fun writesAreAtomicAndMovesDoNotOverwrite() {
        val target = File(root, "no_backup/deep/origin")
        // The first write also creates the missing parents no_backup and deep.
        files.writeAtomically(target, "first")
        // A stale origin.tmp beside the target is overwritten by the next write, and afterwards
        // the directory holds only origin.
        File(target.parentFile, "origin.tmp").writeText("leftover from a crash")
        files.writeAtomically(target, "second")
        assertEquals("second", target.readText())
        assertEquals(listOf("origin"), target.parentFile!!.list()!!.toList())

        // A directory standing where the temporary file goes makes the write fail, and the
        // previous content survives.
        File(target.parentFile, "origin.tmp").mkdir()
        assertEquals("startup_storage_unavailable", failure { files.writeAtomically(target, "third") })
        assertEquals("second", target.readText())

        val source = File(root, "app_flutter").apply { mkdirs() }
        val destination = File(root, ".kv09_retained/s/app_flutter").apply { mkdirs() }
        // Moving onto an existing directory fails with isolation_conflict instead of merging into
        // it or replacing it.
        assertEquals("isolation_conflict", failure { files.move(source, destination) })
        destination.delete()
        // Once the empty destination is deleted, its parents remain and the move succeeds, leaving
        // no source behind.
        files.move(source, destination)
        assertFalse(source.exists())
        assertEquals(StartupFileKind.directory, files.inspect(destination))
    }

    @Test
    fun legacyPreferencesParserRefusesAnythingButOneMapOfStrings() {
        // Only these two key names are kept, and the entry named other is left out of the parsed
        // map.
        val oaep = "AESVGhpcyBpcyB0aGUga2V5IGZvciBhIHNlY3VyZSBzdG9yYWdlIEFFUyBLZXkK"
        val plain = "VGhpcyBpcyB0aGUga2V5IGZvciBhIHNlY3VyZSBzdG9yYWdlIEFFUyBLZXkK"
        assertEquals(
            linkedMapOf(plain to "p", oaep to "o"),
            LegacyStorageOriginProof.parseStringMap(
                "<?xml version='1.0' encoding='utf-8'?><map><string name=\"$plain\">p</string>" +
                    "<string name=\"other\">x</string><string name=\"$oaep\">o</string></map>",
            ),
        )
        // A DOCTYPE and a nameless string fail with legacy_storage_unconfirmed. The other cases
        // fail a bare Kotlin check, whose default message is "Check failed.": a root other than
        // map, two roots, a non-string entry, a repeated key name, a 1025-character value and
        // empty input.
        for ((xml, message) in listOf(
            "<!DOCTYPE map [<!ENTITY e \"x\">]><map/>" to "legacy_storage_unconfirmed",
            "<map><string>x</string></map>" to "legacy_storage_unconfirmed",
            "<prefs/>" to "Check failed.",
            "<map/><map/>" to "Check failed.",
            "<map><int name=\"n\" value=\"1\"/></map>" to "Check failed.",
            "<map><string name=\"$oaep\">a</string><string name=\"$oaep\">b</string></map>" to "Check failed.",
            "<map><string name=\"$oaep\">${"a".repeat(1025)}</string></map>" to "Check failed.",
            "" to "Check failed.",
        )) {
            // The XML is the assertion message, so a failure shows which input broke.
            assertEquals(xml, message, failure { LegacyStorageOriginProof.parseStringMap(xml) })
        }
    }
}
