/*
 * Decides at startup how the app data under a root directory relates to this device. inspect reads
 * the step records in .kv09_startup and the two origin copies, then returns a
 * StartupStorageDecision and any unfinished Transaction to resume. A record holds an origin's four
 * lines followed by a kind (establish, upgrade, isolate) and a phase (moving, publishing, ready).
 * continueTransaction moves the storage directories aside for isolate, and publish writes both
 * origin copies before marking the record ready. withStartupLock serialises callers in this
 * process with a shared monitor and across processes with a file lock.
 */
package com.dalrafen.fxwallet

import unnamed.StateErrorReporter
import java.io.File
import java.io.RandomAccessFile

class RestoredInstallationIsolation(
  private val rootDir: File,
  @JvmField val bindingId: String,
  @JvmField val originKeys: StartupOriginKeys,
  private val upgradeCheck: () -> Boolean,
) {
  private val storageFiles = StartupStorageFiles(rootDir)

  private val startupRecordDir = File(rootDir, ".kv09_startup")

  private val backupOriginFile = File(rootDir, "no_backup/kv09_storage_origin.v1")

  private val filesOriginFile = File(rootDir, "files/kv09_storage_origin.v1")

  private val recoveryHintFile = File(rootDir, "files/kv09_recovery_hint.json")

  /**
   * Returns unknown whenever anything is unreadable or ambiguous, and a non-null Transaction only
   * with resume. The checks run in order: unfinished records, matching origin copies, restored
   * origins, fresh installs, then older storage.
   */
  fun inspect(): Pair<StartupStorageInspection, Transaction?> {
    val recordFiles = storageFiles.listChildren(startupRecordDir)
    // A record that cannot be parsed or does not match its file name yields null.
    val transactions = recordFiles.map { file ->
      val text = storageFiles.readText(file) ?: return@map null
      val lines = text.split('\n')
      // A record must have exactly six newline-separated lines: version, id, binding, scope, kind
      // and phase.
      if (lines.size != 6 ||
        lines[4] !in setOf("establish", "upgrade", "isolate") ||
        lines[5] !in setOf("moving", "publishing", "ready")
      ) {
        return@map null
      }
      val origin = parseOrigin(lines.take(4).joinToString("\n")) ?: return@map null
      // Only isolate records carry a scope, and only isolate may be in the moving phase, so an
      // establish or upgrade record in moving is rejected.
      if ((lines[4] == "isolate") != (origin.scope != null) ||
        (lines[4] != "isolate" && lines[5] == "moving")
      ) {
        return@map null
      }
      // The file must be named after its origin id, as writeTransactionRecord names it, or the
      // record counts as unparseable.
      Transaction(origin, lines[4], lines[5]).takeIf { file.name == it.origin.id }
    }
    // One bad record makes the whole inspection unknown, even when the other records are valid. An
    // empty record list passes this check.
    if (transactions.any { it == null }) {
      return StartupStorageInspection(
        StartupStorageDecision.unknown,
        null,
      ) to null
    }
    // Ready records, records from another binding and records without a local key are ignored
    // here. For example, a record copied from another device fails the binding test.
    val unfinished = transactions.filterNotNull().filter {
      it.phase != "ready" && it.origin.binding == bindingId &&
        originKeys.hasOriginKey(it.origin.id)
    }
    // Two unfinished records cannot be ordered against each other, so nothing is resumed.
    if (unfinished.size > 1) {
      return StartupStorageInspection(
        StartupStorageDecision.unknown,
        null,
      ) to null
    }
    when (unfinished.size) {
      1 -> {
        // An establish may resume only if the storage directories hold nothing beyond the origin
        // copies, the hint and the temp files.
        if (unfinished.first().kind == "establish" && hasForeignStorage(retainedExcluded = true)) {
          return StartupStorageInspection(
            StartupStorageDecision.unknown,
            null,
          ) to null
        }
        if (unfinished.first().kind == "upgrade" && !upgradeCheck()) {
          return StartupStorageInspection(
            StartupStorageDecision.unknown,
            null,
          ) to null
        }
        return StartupStorageInspection(
          StartupStorageDecision.resume,
          unfinished.first().origin.scope,
        ) to unfinished.first()
      }
    }
    val backupText = storageFiles.readText(backupOriginFile)
    val filesText = storageFiles.readText(filesOriginFile)
    val backup = parseOrigin(backupText)
    val files = parseOrigin(filesText)
    // Both origin copies must parse, agree, belong to this binding and have a key here before the
    // data counts as local.
    if (backup != null && backup == files &&
      backup.binding == bindingId && originKeys.hasOriginKey(backup.id)
    ) {
      return StartupStorageInspection(
        StartupStorageDecision.local,
        backup.scope,
      ) to null
    }
    // An origin bound elsewhere whose key is missing here comes from a restored backup.
    if (listOfNotNull(backup, files).any {
        it.binding != bindingId && !originKeys.hasOriginKey(it.id)
      }
    ) {
      return StartupStorageInspection(
        StartupStorageDecision.restored,
        null,
      ) to null
    }
    // A .kv09_retained entry means an isolate step has moved data aside, so neither of the fresh
    // cases below can apply.
    val hasLive = storageFiles.exists(File(rootDir, ".kv09_retained"))
    // A fresh result here needs no backup copy, no records and no foreign storage. It also needs
    // either a files copy bound here whose key is gone, or no files copy but a recovery hint.
    if (backupText == null && transactions.isEmpty() && !hasLive &&
      (
        (
          files != null && files.binding == bindingId &&
            !originKeys.hasOriginKey(files.id)
          ) ||
          (filesText == null && storageFiles.exists(recoveryHintFile))
      ) && !hasForeignStorage(retainedExcluded = false)
    ) {
      return StartupStorageInspection(StartupStorageDecision.fresh, null) to null
    }
    // With no origin files, no records and no retained data at all, the outcome depends on whether
    // the old storage directories hold anything.
    if (backupText == null && filesText == null && transactions.isEmpty() && !hasLive) {
      // Any existing non-empty storage directory points to an older installation.
      if (storageDirectoryNames.any {
          val dir = File(rootDir, it)
          // An empty directory is ignored, while a file or other entry found under a directory
          // name counts as existing storage.
          when (storageFiles.inspect(dir)) {
            StartupFileKind.absent -> false
            StartupFileKind.directory -> storageFiles.listChildren(dir).isNotEmpty()
            else -> true
          }
        }
      ) {
        return StartupStorageInspection(
          if (upgradeCheck()) StartupStorageDecision.upgrade else StartupStorageDecision.unknown,
          null,
        ) to null
      }
      return StartupStorageInspection(StartupStorageDecision.fresh, null) to null
    }
    // Any remaining mix is left as unknown. One example is a files copy bound here with its key
    // present while the backup copy is missing.
    return StartupStorageInspection(StartupStorageDecision.unknown, null) to null
  }

  /**
   * The file lock works between processes, but one JVM cannot hold overlapping locks on the same
   * file, so the monitor orders threads first.
   */
  fun <T> withStartupLock(action: () -> T): T =
    synchronized(lock) {
      // Fails with startup_origin_unconfirmed unless bindingId is 64 lowercase hex characters, and
      // this check runs before any file is touched.
      check(bindingPattern.containsMatchIn(bindingId)) {
        "startup_origin_unconfirmed"
      }
      storageFiles.createDirectories(rootDir)
      val lockFile = File(rootDir, ".kv09_startup.lock")
      // A directory or any other non-file entry at the lock path stops startup; it is never
      // replaced.
      check(
        storageFiles.inspect(lockFile) in
          setOf(StartupFileKind.absent, StartupFileKind.file)
      ) {
        "startup_storage_unavailable"
      }
      RandomAccessFile(lockFile, "rw").use { file ->
        file.channel.lock().use { action() }
      }
    }

  /**
   * Returns true if any storage directory contains a child outside the allowed set, or an allowed
   * name that is not a plain file. When retainedExcluded is set, the backup origin copy and both
   * temp files are also allowed.
   */
  private fun hasForeignStorage(retainedExcluded: Boolean): Boolean {
    val allowedFiles = mutableSetOf(filesOriginFile, recoveryHintFile)
    if (retainedExcluded) {
      allowedFiles += backupOriginFile
      allowedFiles += File("${backupOriginFile.path}.tmp")
      allowedFiles += File("${filesOriginFile.path}.tmp")
    }
    return storageDirectoryNames.any { name ->
      storageFiles.listChildren(File(rootDir, name)).any {
        it !in allowedFiles || storageFiles.inspect(it) != StartupFileKind.file
      }
    }
  }

  /**
   * Writes both origin copies before marking the record ready, so an interruption leaves a
   * publishing record that inspect resumes. Returns null after reporting if an upgrade is
   * unconfirmed or an establish finds foreign storage.
   */
  fun publish(transaction: Transaction): StartupStorageInspection? {
    val (origin, kind) = transaction
    if (kind == "upgrade" && !upgradeCheck()) {
      StateErrorReporter.report("startup_origin_unconfirmed")
      return null
    }
    if (kind == "establish") {
      if (hasForeignStorage(retainedExcluded = true)) {
        StateErrorReporter.report("startup_origin_unconfirmed")
        return null
      }
      // The recovery hint is deleted only for establish, and only after storage is confirmed
      // clean.
      storageFiles.delete(recoveryHintFile)
    }
    // An isolate writes a pending marker under no_backup before either origin copy is written.
    if (kind == "isolate") {
      storageFiles.writeAtomically(
        File(rootDir, "no_backup/kv09_restored_hint_pending.v1"),
        "1",
      )
    }
    storageFiles.writeAtomically(backupOriginFile, origin.encode())
    storageFiles.writeAtomically(filesOriginFile, origin.encode())
    writeTransactionRecord(transaction.withPhase("ready"))
    return StartupStorageInspection(StartupStorageDecision.local, origin.scope)
  }

  fun continueTransaction(transaction: Transaction): StartupStorageInspection? {
    val (origin, kind, phase) = transaction
    // A non-isolate record can be resumed only from publishing; any other phase is reported and
    // gives null.
    if (kind != "isolate") {
      return when (phase) {
        "publishing" -> publish(transaction)
        else -> {
          StateErrorReporter.report("startup_origin_unconfirmed")
          null
        }
      }
    }
    // Moves every storage directory under .kv09_retained/<scope>, and every other step record
    // under .startup_metadata there, keeping only this record. inspect yields isolate records only
    // when they have a scope.
    if (phase == "moving") {
      val destination = File(rootDir, ".kv09_retained/${origin.scope}")
      storageFiles.createDirectories(destination)
      for (name in storageDirectoryNames) {
        storageFiles.move(File(rootDir, name), File(destination, name))
      }
      for (file in storageFiles.listChildren(startupRecordDir)) {
        if (file.name != origin.id) {
          val retainedFile = File(destination, ".startup_metadata/${file.name}")
          storageFiles.move(file, retainedFile)
        }
      }
      // The record is advanced to publishing before publish, so a crash after the move does not
      // run the move again.
      val nextTransaction = transaction.withPhase("publishing")
      writeTransactionRecord(nextTransaction)
      return publish(nextTransaction)
    }
    return when (phase) {
      "publishing" -> publish(transaction)
      else -> {
        StateErrorReporter.report("startup_origin_unconfirmed")
        null
      }
    }
  }

  data class Origin(
    val id: String,
    val binding: String,
    val scope: String?,
  ) {
    /**
     * Produces the four-line form that parseOrigin reads, with a hyphen standing for no scope.
     */
    fun encode(): String {
      val scopeText = scope ?: "-"
      return "1\n$id\n$binding\n$scopeText"
    }
  }

  data class Transaction(
    val origin: Origin,
    val kind: String,
    val phase: String,
  ) {
    fun withPhase(nextPhase: String): Transaction =
      Transaction(origin, kind, nextPhase)
  }

  /**
   * Writes the origin's four lines plus kind and phase, the six-line form inspect parses, to a
   * file named by the origin id.
   */
  fun writeTransactionRecord(transaction: Transaction) {
    val (origin, _, _) = transaction
    val recordFile = File(startupRecordDir, origin.id)
    storageFiles.writeAtomically(
      recordFile,
      "1\n${origin.id}\n${origin.binding}\n${origin.scope ?: "-"}\n${transaction.kind}\n${transaction.phase}",
    )
  }

  companion object {
    private val idPattern = Regex("^[0-9a-f]{8}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{12}$")

    private val bindingPattern = Regex("^[0-9a-f]{64}$")

    /**
     * Shared by every instance, so withStartupLock serialises callers in this process whatever
     * root or binding they use.
     */
    private val lock = Any()

    private val storageDirectoryNames = listOf(
      "app_flutter",
      "shared_prefs",
      "files",
      "databases",
      "no_backup",
    )

    /**
     * Accepts only version 1 with a UUID-shaped lowercase id, a 64-hex binding, and either a
     * hyphen or a UUID-shaped scope. Anything else, including null text, yields null.
     */
    private fun parseOrigin(text: String?): Origin? {
      val lines = text?.split('\n') ?: return null
      if (lines.size != 4 || lines[0] != "1" || !idPattern.containsMatchIn(lines[1]) ||
        !bindingPattern.containsMatchIn(lines[2]) ||
        (lines[3] != "-" && !idPattern.containsMatchIn(lines[3]))
      ) {
        return null
      }
      return Origin(
        lines[1],
        lines[2],
        if (lines[3] == "-") {
          null
        } else {
          lines[3]
        },
      )
    }
  }
}
