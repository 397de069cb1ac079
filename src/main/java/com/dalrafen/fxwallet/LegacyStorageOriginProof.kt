/*
 * Holds a legacy storage file, an RsaKeyUnwrapper and StartupStorageFiles built from that file.
 * parseStringMap reads XML text into a map that keeps only the two recognized string entries. It
 * reports every structural deviation through StateErrorReporter.
 */
package com.dalrafen.fxwallet

import java.io.File
import java.io.StringReader
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserFactory
import unnamed.StateErrorReporter

class LegacyStorageOriginProof(
    val storageFile: File,
    val keys: RsaKeyUnwrapper,
) {
    val files = StartupStorageFiles(storageFile)

    companion object {
        // Accepts only one root map of string children; anything else, a DOCTYPE included, is
        // reported and refused.
        fun parseStringMap(xml: String): LinkedHashMap<String, String> {
            val parser = XmlPullParserFactory.newInstance().newPullParser()
            // Document declaration processing is switched off when the parser has it on, so a
            // DOCTYPE comes back as a DOCDECL token instead of being processed.
            if (parser.getFeature(XmlPullParser.FEATURE_PROCESS_DOCDECL)) {
                parser.setFeature(XmlPullParser.FEATURE_PROCESS_DOCDECL, false)
            }
            parser.setInput(StringReader(xml))
            val values = linkedMapOf<String, String>()
            var sawMap = false
            var finishedMap = false
            // nextToken, unlike next, also yields DOCDECL, comment and whitespace tokens, so the
            // DOCDECL branch can see a declaration.
            while (parser.nextToken() != XmlPullParser.END_DOCUMENT) {
                when (parser.eventType) {
                    XmlPullParser.START_TAG -> {
                        // Depth 1 is the root element; a second root, a root after the map closed,
                        // or a root not named map is reported.
                        if (parser.depth == 1) {
                            if (sawMap || finishedMap || parser.name != "map") {
                                StateErrorReporter.report("Check failed.")
                            }
                            sawMap = true
                        } else if (sawMap && !finishedMap && parser.depth == 2 && parser.name == "string") {
                            val name = parser.getAttributeValue(null, "name")
                            if (name == null) {
                                StateErrorReporter.report("legacy_storage_unconfirmed")
                            }
                            // nextText consumes the text and stops on the string's end tag, so the
                            // loop's next nextToken moves past it and END_TAG never sees depth-2
                            // closes.
                            val value = parser.nextText()
                            // Only the two key entries are kept; other strings are skipped.
                            if (
                                name == "VGhpcyBpcyB0aGUga2V5IGZvciBhIHNlY3VyZSBzdG9yYWdlIEFFUyBLZXkK" ||
                                name == "AESVGhpcyBpcyB0aGUga2V5IGZvciBhIHNlY3VyZSBzdG9yYWdlIEFFUyBLZXkK"
                            ) {
                                // A value longer than 1024 characters is reported, and so is a
                                // second entry with the same name, which put shows by returning
                                // non-null.
                                if (value.length > 1024 || values.put(name, value) != null) {
                                    StateErrorReporter.report("Check failed.")
                                }
                            }
                        } else {
                            StateErrorReporter.report("Check failed.")
                        }
                    }
                    XmlPullParser.END_TAG ->
                        if (parser.depth == 1) finishedMap = true
                    XmlPullParser.DOCDECL -> {
                        StateErrorReporter.report("legacy_storage_unconfirmed")
                    }
                }
            }
            // An empty document, or one whose root never closes, is reported here.
            if (!sawMap || !finishedMap) {
                StateErrorReporter.report("Check failed.")
            }
            return values
        }
    }

}
