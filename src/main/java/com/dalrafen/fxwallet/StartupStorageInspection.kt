/*
 * Pairs a startup storage decision with an optional scope.
 */
package com.dalrafen.fxwallet

data class StartupStorageInspection(
  val decision: StartupStorageDecision,
  val scope: String?,
)
