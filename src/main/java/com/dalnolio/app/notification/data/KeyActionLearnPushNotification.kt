/*
 * Parses learn-article key-action notifications from the data map. Title and learnArticleId are
 * both required, and body defaults to empty.
 */
package com.dalnolio.app.notification.data

import com.google.firebase.messaging.RemoteMessage

data class KeyActionLearnPushNotification(
    val title: String,
    val body: String,
    val learnArticleId: String
) : PushNotification(CLICK_ACTION) {

  companion object {

    const val CLICK_ACTION = "KEYACTION_OPEN_LEARN"

    fun from(remoteMessage: RemoteMessage): KeyActionLearnPushNotification? = with(remoteMessage) {
      data["title"]?.let {
        val title = it
        val body = data["body"] ?: ""
        // For example, data with title and body but no learnArticleId returns null even though the
        // title is present.
        data["learnArticleId"]?.let { learnArticleId ->
          KeyActionLearnPushNotification(
              title = title,
              body = body,
              learnArticleId = learnArticleId
          )
        }
      }
    }
  }
}
