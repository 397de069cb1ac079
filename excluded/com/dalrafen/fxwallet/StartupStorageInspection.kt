package com.dalrafen.fxwallet

/**
 * scope is null when no isolation scope applies; the provider logs isolated=false in that case.
 */
internal data class StartupStorageInspection(
  val decision: StartupStorageDecision,
  val scope: String?,
)
