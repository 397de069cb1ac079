package com.dalrafen.fxwallet

import android.system.ErrnoException
import android.system.OsConstants
import android.system.StructStat
import java.io.File
import java.io.FileDescriptor
import java.nio.file.Files
import java.nio.file.LinkOption
import java.nio.file.NoSuchFileException
import java.nio.file.Paths
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowLinux

/**
 * Part of the host: Robolectric's Linux shadow answers lstat of a missing path with an empty stat,
 * follows symlinks, and cannot open a directory. Android's lstat fails with ENOENT and does not
 * follow links, and a directory opens for fsync; this shadow gives those answers from the real
 * file system. Registered for every test in robolectric.properties.
 */
@Implements(className = "libcore.io.Linux", isInAndroidSdk = false)
class AndroidFileSemantics : ShadowLinux() {
    @Implementation
    override fun lstat(path: String): StructStat {
        // NOFOLLOW_LINKS reports the link's own mode, as Android's lstat does. A missing path
        // becomes ENOENT rather than a zeroed stat.
        val attributes = try {
            Files.readAttributes(Paths.get(path), "unix:mode,size", LinkOption.NOFOLLOW_LINKS)
        } catch (_: NoSuchFileException) {
            throw ErrnoException("lstat", OsConstants.ENOENT)
        }
        // Only mode and size are filled in. Every other StructStat field is 0, so tests must not
        // depend on them.
        return StructStat(0, 0, attributes["mode"] as Int, 0, 0, 0, 0, attributes["size"] as Long, 0, 0, 0, 0, 0)
    }

    /**
     * A directory gets an unbacked FileDescriptor, so opening it for fsync succeeds. Everything
     * else goes to Robolectric's own open.
     */
    @Implementation
    override fun open(path: String, flags: Int, mode: Int): FileDescriptor =
        if (File(path).isDirectory) FileDescriptor() else super.open(path, flags, mode)
}
