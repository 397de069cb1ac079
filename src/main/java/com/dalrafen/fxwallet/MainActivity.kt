/*
 * Decides at launch whether to hand off to WalletActivity or to show a blocking screen.
 * routeStartup runs a storage inspection under the startup lock. Any decision other than unknown
 * forwards the current intent to WalletActivity and finishes this activity. An unknown decision,
 * including any exception during inspection, builds a centered white screen with a title, a
 * message and an exit button. Both onCreate and onNewIntent call it.
 */
package com.dalrafen.fxwallet

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import unnamed.LockedInspectionAction
import unnamed.StartupClickListener

class MainActivity : Activity() {
    fun routeStartup() {
        val inspection = try {
            val isolation = StartupStorageBootstrap.createIsolation(this)
            // A failed cast of the lock result also throws here and so falls back to unknown.
            isolation.withStartupLock(LockedInspectionAction(11, isolation)) as StartupStorageInspection
        } catch (cause: Exception) {
            StartupStorageInspection(StartupStorageDecision.unknown, null)
        }
        Log.i("FxWalletStartup", "startup_origin_check decision=${inspection.decision.name}")
        if (inspection.decision != StartupStorageDecision.unknown) {
            // The target copies the incoming intent, changing only its class and adding CLEAR_TOP
            // and SINGLE_TOP.
            val target = Intent(intent)
                .setClass(this, WalletActivity::class.java)
                .addFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TOP or
                        Intent.FLAG_ACTIVITY_SINGLE_TOP,
                )
            startActivity(target)
            finish()
            return
        }
        Log.w("FxWalletStartup", "startup_origin_unconfirmed")
        // 32 dp converted to pixels: at density 2.75 this is 88.0, truncated to 88 px.
        val paddingPx = (32f * resources.displayMetrics.density).toInt()
        setContentView(
            LinearLayout(this).apply {
                orientation = LinearLayout.VERTICAL
                gravity = Gravity.CENTER
                setPadding(paddingPx, paddingPx, paddingPx, paddingPx)
                setBackgroundColor(Color.WHITE)
                addView(
                    TextView(this@MainActivity).apply {
                        setText(R.string.startup_blocked_title)
                        textSize = 22f
                        gravity = Gravity.CENTER
                        setTextColor(Color.BLACK)
                    },
                )
                addView(
                    TextView(this@MainActivity).apply {
                        setText(R.string.startup_blocked_message)
                        textSize = 16f
                        gravity = Gravity.CENTER
                        setPadding(0, paddingPx, 0, paddingPx)
                        setTextColor(Color.DKGRAY)
                    },
                )
                addView(
                    Button(this@MainActivity).apply {
                        setText(R.string.startup_blocked_exit)
                        setOnClickListener(StartupClickListener(this@MainActivity))
                    },
                )
            },
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        routeStartup()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent must come before routeStartup, which copies intent into the forwarded target.
        setIntent(intent)
        routeStartup()
    }

    companion object {
        const val NO_FLAGS = 0
    }
}
