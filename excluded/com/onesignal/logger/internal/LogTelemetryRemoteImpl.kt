package com.onesignal.logger.internal

import com.onesignal.logger.ILogHttpSender
import com.onesignal.logger.ILogTelemetryRemote
import com.onesignal.logger.ILoggerPlatformProvider
import com.onesignal.logger.LogHttpRequest
import com.onesignal.logger.LogRecord
import com.onesignal.logger.attributes.LogFieldsPerEvent
import com.onesignal.logger.attributes.LogFieldsTopLevel
import com.onesignal.logger.otlp.EncodableRecord
import com.onesignal.logger.otlp.OtlpLogEncoder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Implementation of [ILogTelemetryRemote] that handles batch processing and HTTP posting.
 *
 * Callers provide log data, and this class handles everything else:
 * batching, encoding, and HTTP delivery.
 *
 * Architecture:
 * - Publicly: sendPayload() (pre-encoded), logRecord() (LogRecord)
 * - LogRecord flows through [LogBatchProcessor] for batching
 * - Pre-encoded payloads flow directly to [post] for sending
 * - Connection details (endpoint, headers) are lazy-computed once and cached
 *
 * Thread-safe: Mutex protects loading of the resource attributes.
 */
internal class LogTelemetryRemoteImpl(
    private val platformProvider: ILoggerPlatformProvider,
    private val httpSender: ILogHttpSender,
    private val topLevelFields: LogFieldsTopLevel,
    private val perEventFields: LogFieldsPerEvent,
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default),
) : ILogTelemetryRemote {
    /**
     * Cached resource attributes, lazy-computed from topLevelFields.
     * Always loaded (needed for encoding all batches).
     */
    private var resourceAttributes: Map<String, String>? = null

    /**
     * Endpoint URL for log transport, lazily built from the platform provider's base URL and app ID.
     */
    private val endpoint: String by lazy {
        LogEndpoint.buildLogUrl(platformProvider.apiBaseUrl, platformProvider.appId)
    }

    /**
     * Headers for log transport, lazily computed once.
     * Always loaded (needed for all HTTP posts).
     * Contains: SDK-Version only.
     */
    private val headers: Map<String, String> by lazy {
        mapOf(
            "SDK-Version" to "onesignal/${platformProvider.platformName}/${platformProvider.sdkVersion}",
        )
    }

    private val mutex = Mutex()

    /**
     * Records are exported in batches of up to 100, or after a 1000 ms delay, with at most 100
     * records queued.
     */
    private val batchProcessor = LogBatchProcessor(
        scope = scope,
        maxQueueSize = 100,
        maxBatchSize = 100,
        scheduleDelayMillis = 1000,
        onExport = ::exportBatch,
    )

    /**
     * Send a pre-encoded payload directly (bypasses batching).
     */
    override suspend fun sendPayload(payload: ByteArray): Boolean = post(payload)

    /**
     * Log a single log record for batching and transport.
     *
     * Converts LogRecord to EncodableRecord at the enqueue point,
     * immediately merging fields and using the record's timestamp or the
     * current time in nanoseconds (OTLP format).
     */
    override suspend fun logRecord(record: LogRecord) {
        // On a key clash the record's own attributes win, because the right side of Map plus
        // overrides the left.
        val mergedFields = perEventFields.getAttributes() + record.attributes
        val encodableRecord =
            EncodableRecord(
                record.severity,
                record.body,
                mergedFields,
                record.timeUnixNanos ?: currentTimeNanos(),
                record.boolAttributes,
            )
        // The timestamp and merged fields are fixed here at enqueue time, not when the batch is
        // later exported.
        batchProcessor.enqueue(encodableRecord)
    }

    /**
     * Callback for LogBatchProcessor: encode and post a batch of EncodableRecords.
     * Gets resource attributes and encodes to protobuf before posting.
     */
    private suspend fun exportBatch(records: List<EncodableRecord>) {
        val resourceAttrs = getResourceAttributes()
        // Every batch carries the same resource attributes; only the per-record fields differ.
        val payload = OtlpLogEncoder.encode(resourceAttrs, records)
        post(payload)
    }

    /**
     * Get the endpoint URL for log transport.
     */
    private fun getEndpoint(): String = endpoint

    /**
     * Get headers: SDK-Version only.
     */
    private fun getHeaders(): Map<String, String> = headers

    /**
     * Get resource attributes, lazy-loaded from [topLevelFields].
     * Always loaded — needed for encoding all batches.
     */
    private suspend fun getResourceAttributes(): Map<String, String> =
        mutex.withLock {
            // Computed once under the mutex, so concurrent batch exports never call
            // topLevelFields.getAttributes() twice; later calls return the cached map.
            resourceAttributes ?: topLevelFields.getAttributes().also { resourceAttributes = it }
        }

    /**
     * Send pre-encoded protobuf bytes with appropriate headers.
     */
    suspend fun post(payload: ByteArray): Boolean {
        val request =
            LogHttpRequest(
                endpoint = getEndpoint(),
                headers = getHeaders(),
                contentType = "application/x-protobuf",
                body = payload,
            )
        // Returns only whether the send succeeded; exportBatch ignores this result, so a failed
        // batch is not retried here.
        return httpSender.send(request).isSuccess
    }

    /**
     * Shut down the batch processor and release resources.
     */
    override fun shutdown() {
        try {
            // runBlocking blocks the calling thread until the final flush finishes, so shutdown is
            // synchronous; withTimeout caps that wait at 5 seconds.
            runBlocking {
                withTimeout(5000L) {
                    batchProcessor.flush()
                }
            }
        } catch (e: Exception) {
        }

        // Cancel only after the flush attempt, so queued records still get a chance to be
        // exported. Any failure or timeout in the flush is swallowed and this cancel still runs.
        scope.cancel()
    }

    /**
     * The empty companion object allows extension members on the class's companion.
     */
    companion object
}
