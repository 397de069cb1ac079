package com.dalrafen.fxwallet

import java.io.File

/**
 * Reads wallet presence markers through StartupStorageFiles, so the ancestor checks apply to every
 * probe.
 */
class WalletRecoveryHintFiles(root: File) {
  val files = StartupStorageFiles(root)
  val recoveryHintFile = File(root, "files/kv09_recovery_hint.json")
  val installationMarker = File(root, "no_backup/kv09_installed.v1")
  val pendingRestoreHint = File(root, "no_backup/kv09_restored_hint_pending.v1")

  fun describeWallet(): Map<String, Boolean> {
    val prepared = files.exists(pendingRestoreHint)
    val hadWallet = prepared || files.exists(recoveryHintFile)
    // A pending restore hint means the wallet came from a restore, so it never counts as a local
    // installation; nor does a restored recovery hint without this device's installation marker.
    val localInstallation = !prepared && files.exists(installationMarker)
    return mapOf(
      "hadWallet" to hadWallet,
      "localInstallation" to localInstallation,
    )
  }
}
