/*
 * Lists the kinds of filesystem entry that the startup storage checks compare against.
 */
package com.dalrafen.fxwallet

enum class StartupFileKind {
  absent,
  file,
  directory,
  other,
}
