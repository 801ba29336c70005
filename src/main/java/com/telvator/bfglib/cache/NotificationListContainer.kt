/*
 * Cache object holding the list stored under the JSON key notification_list. Its default-filling
 * hook does nothing, so DiskCache returns it exactly as parsed.
 */
package com.telvator.bfglib.cache

import com.telvator.bfglib.startupsetting.StartupNotificationParams
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NotificationListContainer (
     @Json(name = "notification_list") var notificationList: List<StartupNotificationParams>
) : CacheObject {
     override fun populateMissingValuesWithDefaults() {

     }
}
