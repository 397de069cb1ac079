// Stand-in for OneSignal's logger severity (the library is not served here): the OTLP severity
// number and text that OtlpLogEncoder writes for each level.
package com.onesignal.logger

enum class LogSeverity(val severityNumber: Int, val severityText: String) {
    DEBUG(5, "DEBUG"),
    INFO(9, "INFO"),
    WARN(13, "WARN"),
    ERROR(17, "ERROR"),
}
