/*
 * Reads, writes, moves and deletes files beneath a root directory, and refuses to act when an
 * ancestor up to the root is neither absent nor a directory. Every public operation goes through
 * inspect, which asks the injected inspector about each ancestor and then the path itself. Changes
 * are made durable by fsyncing the affected directories through syncDirectory, and failures go to
 * StateErrorReporter with a reason code.
 */
package com.dalrafen.fxwallet

import android.system.ErrnoException
import android.system.Os
import android.system.OsConstants
import java.io.File
import java.io.FileOutputStream
import unnamed.StateErrorReporter

class StartupStorageFiles(
  private val root: File,
  private val inspector: (File) -> StartupFileKind? = ::inspectStartupFile,
  private val syncDirectory: (File) -> Unit = ::syncStartupDirectory,
) {
  fun listChildren(path: File): List<File> {
    return when (inspect(path)) {
      StartupFileKind.absent -> emptyList()
      // A null listFiles result, for example on an I/O error, is reported rather than returned as
      // an empty list.
      StartupFileKind.directory -> path.listFiles()?.toList()
        ?: StateErrorReporter.report("startup_storage_unavailable")
      else -> StateErrorReporter.report("startup_storage_unavailable")
    }
  }

  fun createDirectories(path: File) {
    if (inspect(path) == StartupFileKind.absent && !path.mkdirs()) {
      StateErrorReporter.report("startup_storage_unavailable")
      return
    }
    if (inspect(path) != StartupFileKind.directory) {
      StateErrorReporter.report("startup_storage_unavailable")
      return
    }
    // Each level from the new directory up to root is fsynced. Root is matched by File equality,
    // which compares path strings, so a path outside root walks past the filesystem top and is
    // reported.
    var current: File? = path
    while (current != null) {
      syncDirectory(current)
      if (current == root) return
      current = current.parentFile
    }
    StateErrorReporter.report("startup_storage_unavailable")
  }

  /**
   * A failed inspection returns null, and null also counts as existing.
   */
  fun exists(path: File): Boolean = inspect(path) != StartupFileKind.absent

  fun readText(path: File): String? {
    return when {
      inspect(path) == StartupFileKind.absent -> null
      // Only regular files of at most 512 bytes are read. A directory, a larger file or a failed
      // inspection reports startup_origin_unconfirmed and yields null.
      inspect(path) == StartupFileKind.file && path.length() <= 512L -> path.readText()
      else -> StateErrorReporter.report("startup_origin_unconfirmed").let { null }
    }
  }

  fun delete(path: File) {
    if (!exists(path)) return
    if (path.delete()) syncDirectory(path.parentFile)
    else StateErrorReporter.report("startup_storage_unavailable")
  }

  fun move(source: File, destination: File) {
    if (!exists(source)) return
    // Any destination that is not absent blocks the move instead of being overwritten, and this
    // includes a failed inspection.
    if (exists(destination)) {
      StateErrorReporter.report("isolation_conflict")
      return
    }
    createDirectories(destination.parentFile)
    if (source.renameTo(destination)) {
      syncDirectory(source.parentFile)
      syncDirectory(destination.parentFile)
    } else {
      StateErrorReporter.report("startup_storage_unavailable")
    }
  }

  fun writeAtomically(path: File, text: String) {
    createDirectories(path.parentFile)
    // For example, db.json is staged as db.json.tmp in the same directory, so the rename stays
    // within one directory.
    val temp = File(path.parentFile, path.name + ".tmp")
    // A temp file left over from an earlier attempt is allowed, and FileOutputStream truncates it.
    if (inspect(temp) !in listOf(StartupFileKind.absent, StartupFileKind.file)) {
      StateErrorReporter.report("startup_storage_unavailable")
      return
    }
    FileOutputStream(temp).use { output ->
      output.write(text.toByteArray(Charsets.UTF_8))
      // The contents reach storage before the rename makes the new name point at them.
      output.fd.sync()
    }
    if (temp.renameTo(path)) syncDirectory(path.parentFile)
    else StateErrorReporter.report("startup_storage_unavailable")
  }

  // Every ancestor up to and including the root must be absent or a directory.
  fun inspect(path: File): StartupFileKind? {
    var parent: File? = path.parentFile
    while (path != root && parent != null) {
      val kind = inspector(parent)
      if (kind != StartupFileKind.absent && kind != StartupFileKind.directory) {
        StateErrorReporter.report("startup_storage_unavailable")
        return null
      }
      if (parent == root) break
      parent = parent.parentFile
    }
    return inspector(path)
  }
}

private fun inspectStartupFile(path: File): StartupFileKind? {
  return try {
    val stat = Os.lstat(path.path)
    when {
      OsConstants.S_ISREG(stat.st_mode) -> StartupFileKind.file
      OsConstants.S_ISDIR(stat.st_mode) -> StartupFileKind.directory
      else -> StartupFileKind.other
    }
  } catch (error: ErrnoException) {
    // Only ENOENT means absent. Other errno values are reported and give null, which inspect
    // passes back to its caller.
    if (error.errno == OsConstants.ENOENT) StartupFileKind.absent
    else StateErrorReporter.report("startup_storage_unavailable").let { null }
  }
}

private fun syncStartupDirectory(path: File) {
  // A failure to open the directory throws to the caller. close runs in finally, so the descriptor
  // is released even if fsync fails.
  val descriptor = Os.open(path.path, OsConstants.O_RDONLY, 0)
  try {
    Os.fsync(descriptor)
  } finally {
    Os.close(descriptor)
  }
}
