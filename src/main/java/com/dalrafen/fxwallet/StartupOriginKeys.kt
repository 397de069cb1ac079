/*
 * Abstracts per-origin keys; inspection treats an origin as usable only when hasOriginKey is true
 * for its id.
 */
package com.dalrafen.fxwallet

interface StartupOriginKeys {
  fun hasOriginKey(storeId: String): Boolean

  fun createOriginKey(storeId: String)
}
