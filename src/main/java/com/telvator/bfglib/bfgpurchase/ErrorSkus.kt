/*
 * Builds one log message that compares the SKU ids that were asked for with the SkuDetails that
 * came back, or null when there is nothing to report. The two-argument form checks for missing
 * SKUs first and looks for unrequested SKUs only when none are missing, so one message never
 * reports both. The one-argument form formats a list of missing ids the caller already has.
 */
@file:JvmName("ErrorSkus")

package com.telvator.bfglib.bfgpurchase

import com.android.billingclient.api.SkuDetails

fun buildLogString(missingSkus: Collection<String>?): String? {
    // A null collection gives null, and an empty one also gives null through
    // buildMissingSkusLogString.
    return missingSkus?.let { buildMissingSkusLogString(it) }
}

/**
 * For example, queried [a, b] and received [b, c] give "Could not retrieve product information for
 * the following SKUs: a", and c goes unreported.
 */
fun buildLogString(queriedSkus: Collection<String>?, receivedSkus: Collection<SkuDetails>?): String? {
    val missingSkus: Collection<String> = findMissingSkus(queriedSkus, receivedSkus)
    if (missingSkus.isNotEmpty()) {
        val missingSkusString: String? = buildMissingSkusLogString(missingSkus)
        if (missingSkusString != null) {
            return missingSkusString
        }
    }

    val extraSkus: Collection<String> = findExtraSkus(queriedSkus, receivedSkus)
    return extraSkus.takeIf { it.isNotEmpty() }?.let { buildExtraSkusLogString(it) }
}

private fun findMissingSkus(queriedSkus: Collection<String>?, receivedSkus: Collection<SkuDetails>?): Collection<String> {
    // With nothing queried, nothing can be missing; with nothing received, every queried id is
    // missing.
    if (queriedSkus.isNullOrEmpty()) return emptyList()
    if (receivedSkus.isNullOrEmpty()) return queriedSkus

    // Duplicate queried ids stay in the result, and each id is checked against the whole received
    // list.
    return queriedSkus
        .filter { sku ->
            receivedSkus.none { it.sku == sku }
        }
}

private fun buildMissingSkusLogString(missingSkus: Collection<String>): String? {
    if (missingSkus.isEmpty()) return null
    return missingSkus.joinToString(
        prefix = "Could not retrieve product information for the following SKUs: "
    )
}

private fun findExtraSkus(queriedSkus: Collection<String>?, receivedSkus: Collection<SkuDetails>?): Collection<String> {
    if (receivedSkus.isNullOrEmpty()) return emptyList()

    // With no query to compare against, every received id counts as extra and duplicates are kept.
    if (queriedSkus.isNullOrEmpty()) return receivedSkus.map { it.sku }

    return receivedSkus
        .asSequence()
        .map { it.sku }
        .filter { sku -> !queriedSkus.contains(sku) }
        .toSet()
}

private fun buildExtraSkusLogString(missingSkus: Collection<String>): String? {
    if (missingSkus.isEmpty()) return null
    return missingSkus.joinToString(
        prefix = "Received product information of unrequested SKUs: "
    )
}
