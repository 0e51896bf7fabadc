/*
 * Holds a chat id decoded by kotlinx.serialization; the id may be null.
 */
package ai.valretia.data.models

import kotlinx.serialization.Serializable

@Serializable
data class CreateChatResponse(
    val chatId: String?,
)
