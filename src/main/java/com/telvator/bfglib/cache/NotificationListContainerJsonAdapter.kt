/*
 * Converts NotificationListContainer to and from a JSON object with one notification_list field.
 * Each list element is handed to a Moshi adapter for StartupNotificationParams. Reading requires
 * that field to be present and non-null and skips any other keys; writing rejects a null
 * container.
 */
package com.telvator.bfglib.cache

import com.telvator.bfglib.startupsetting.StartupNotificationParams
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import java.util.Objects

class NotificationListContainerJsonAdapter(moshi: Moshi) : JsonAdapter<NotificationListContainer>() {
  /**
   * Precomputed name table: selectName returns 0 for notification_list and -1 for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("notification_list")

  private val listOfStartupNotificationParamsAdapter:
      JsonAdapter<List<StartupNotificationParams>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      StartupNotificationParams::class.java), emptySet(), "notificationList")

  override fun fromJson(reader: JsonReader): NotificationListContainer {
    var notificationList: List<StartupNotificationParams>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // If the key appears more than once, the last value read wins.
        0 -> notificationList = listOfStartupNotificationParamsAdapter.fromJson(reader) ?: throw
            JsonDataException("Non-null value 'notificationList' was null at ${reader.path}")
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing key throws only here, after the whole object has been consumed.
    return NotificationListContainer(
        notificationList = notificationList ?: throw JsonDataException("Required property 'notificationList' missing at ${reader.path}")
    )
  }

  override fun toJson(writer: JsonWriter, value: NotificationListContainer?) {
    // A null value throws NullPointerException with this message before anything is written.
    Objects.requireNonNull(value) {
        "value was null! Wrap in .nullSafe() to write nullable values."
    }
    writer.beginObject()
    writer.name("notification_list")
    listOfStartupNotificationParamsAdapter.toJson(writer, value!!.notificationList)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(NotificationListContainer)"
}
