/*
 * Builds the account-created event, recording under account_type whether the account is mobile or
 * email.
 */
package com.dalnolio.analytics.event

import com.dalnolio.analytics.Event

private const val ACCOUNT_CREATED_EVENT_DESCRIPTION = "Account Created"

private const val ACCOUNT_CREATED_EVENT_KEY = "account_type"

class AccountCreateEvent(val type: AccountType) : Event(ACCOUNT_CREATED_EVENT_DESCRIPTION) {

    override val propertiesMap: Map<String, Any?> get() = mapOf(ACCOUNT_CREATED_EVENT_KEY to type.analyticalName)

    /**
     * The value sent is analyticalName, so EMAIL sends "Email".
     */
    enum class AccountType(val analyticalName: String) {
        MOBILE("Mobile"),
        EMAIL("Email")
    }
}
