/*
 * Writes a map as JSON text to a buffered character stream. The public serialize entry points wrap
 * a writer in a BufferedWriter held in outStream. serializeStream then writes the top-level
 * object, and serializeValue recurses through lists and nested maps, choosing the output form by
 * runtime type. Every low-level write goes through outStream with a null-checked call, so calling
 * serializeStream directly while outStream is null writes nothing. Errors are logged, not thrown
 * to the caller.
 */
package com.telvator.bfglib.bfgutils

import android.content.Context

import androidx.annotation.VisibleForTesting

import java.io.BufferedWriter
import java.io.File
import java.io.FileWriter
import java.io.IOException
import java.io.OutputStreamWriter

/**
 * Serializes JSON data from a dictionary to a file
 */
class JsonFileParser {
    /**
     * Character capacity of the BufferedWriter created in serialize(stream, ...).
     */
    val bufferSize = 4096
    /**
     * Shared target of every buffer helper; it is set when serialize(stream, ...) starts and
     * cleared after it finishes writing.
     */
    var outStream: BufferedWriter? = null

    // Serialization
    @Throws(IOException::class)
    private fun bufferChar(value: Char) {
        // Writes the char's code, e.g. '[' as 91, which the writer emits as that same character.
        outStream?.write(value.code)
    }

    @Throws(IOException::class)
    private fun bufferChar(value: Int) {
        outStream?.write(value)
    }

    @Throws(IOException::class)
    private fun bufferString(value: String) {
        outStream?.write(value)
    }

    @Throws(IOException::class)
    private fun printList(value: List<*>) {
        bufferChar('[')

        // Commas go before every element except the first, so two elements give [a,b] and an empty
        // list gives [].
        var first = true
        for (e in value) {
            if (!first) {
                bufferChar(',')
            }
            first = false
            serializeValue(e)
        }

        bufferChar(']')
    }

    @Throws(IOException::class)
    private fun printObject(value: Map<*, *>) {
        // An empty map is written as null rather than {}, while a non-empty map is written as a
        // nested object through serializeStream.
        if (value.isEmpty()) {
            bufferString("null")
        } else {
            serializeStream(value as Map<String, Any>)
        }
    }

    @Throws(IOException::class)
    private fun printString(value: String) {
        bufferChar('"')

        for (c in value) {
            when {
                c.code < 0x20 -> {  // Control chars must be escaped
                    bufferChar('\\')

                    when (c.code) {
                        '\n'.code -> bufferChar('n')   // Line feed -> \n
                        '\t'.code -> bufferChar('t')   // Tab -> \t
                        '\r'.code -> bufferChar('r')   // Carriage return -> \r
                        0x08 -> bufferChar('b')        // Backspace -> \b
                        else -> {
                            bufferString(String.format("u%04X", c.code.toInt()))
                        }
                    } // 4-digit hex

                }
                // Written as \/, which JSON readers decode back to /.
                c == '/' -> { // Solidus should be escaped
                    bufferChar('\\')
                    bufferChar('/')
                }
                c == '\\' -> { // Reverse solidus should be escaped
                    bufferChar('\\')
                    bufferChar('\\')
                }
                c == '\"' -> { // Quotation mark should be escaped
                    bufferChar('\\')
                    bufferChar('\"')
                }
                else -> {
                    // All other characters, including non-ASCII ones, are written unchanged.
                    bufferChar(c.code)
                }
            }
        }

        bufferChar('"')
    }

    @Throws(IOException::class)
    private fun serializeKey(key: String) {
        // Json keys must be quotemarked
        bufferChar('"')
        // The key text is written as is, without the escaping printString applies to values.
        bufferString(key)
        bufferChar('"')
    }

    @Throws(IOException::class)
    private fun serializeValue(value: Any?) {
        // Checks run in this order: null, String, Number or Boolean, List, Map. Numbers and
        // Booleans use toString(), e.g. 3.5 writes 3.5 and true writes true. Any other type is
        // written as the quoted text Unknown data type.
        if (value == null) {
            bufferString("null")
        } else if (value is String) {
            printString(value)
        } else if (value is Number || value is Boolean) {
            bufferString(value.toString())
        } else if (value is List<*>) {
            printList(value)
        } else if (value is Map<*, *>) {
            printObject(value)
        } else {
            bufferString("\"Unknown data type\"")
        }
    }

    fun serialize(context: Context, filename: String, jsonDictionary: Map<String, Any?>) {
        try {
            // The file lives in the directory returned by getDir, and FileWriter replaces any
            // existing content in it.
            val baseDir = context.getDir("", Context.MODE_PRIVATE)
            val file = File(baseDir, filename)
            // FileWriter is an OutputStreamWriter, so it goes straight to the stream overload.
            serialize(FileWriter(file), jsonDictionary)
        } catch (e: Exception) {
            bfgLog.e(JsonFileParser::class.java.simpleName, "Unexpected exception writing dictionary to file", e)
        }
    }

    @VisibleForTesting
    fun serialize(stream: OutputStreamWriter, jsonDictionary: Map<String, Any?>) {
        try {
            outStream = BufferedWriter(stream, bufferSize)
            serializeStream(jsonDictionary)

            outStream?.also {
                // Flushing before close pushes the last buffered characters, up to bufferSize of
                // them, out to the file.
                it.flush()
                it.close()
            }
            // Clearing outStream turns later buffer calls into no-ops until the next serialize.
            outStream = null
        } catch (e: Exception) {
            bfgLog.e(JsonFileParser::class.java.simpleName, "Unexpected exception writing dictionary to file", e)
        }
    }

    @VisibleForTesting
    fun serializeStream(jsonDictionary: Map<String, Any?>) {
        var first = true

        try {
            bufferChar('{')

            // Keys come out in the map's own iteration order.
            for ((key, value) in jsonDictionary.entries) {
                if (!first) {
                    bufferChar(',')
                }

                first = false
                serializeKey(key)
                bufferChar(':')
                serializeValue(value)
            }

            bufferChar('}')

        } catch (e : Exception) {
            // Logged at debug level only, leaving a partially written object in the stream.
            bfgLog.d(JsonFileParser::class.java.simpleName, "Unexpected error while serializing JSON", e)
        }
    }
}
