/*
 * Turns the service's JSON message into the app's domain Message. Role and content type arrive as
 * text and are matched to enum constants, and createdAt becomes a Date.
 */
package ai.valretia.data.models

import ai.valretia.domain.models.*
import kotlinx.serialization.Serializable
import java.util.Date

/** A message from the chat service; createdAt is in epoch milliseconds. */
@Serializable
data class MessageResponse(val id: String, val role: String, val createdAt: Long, val content: MessageContentResponse) {
    fun toMessage() = Message(
        MessageContent(content.content, enumOrUnknown(content.type, MessageContent.Type.UNKNOWN), content.value),
        Date(createdAt),
        id,
        enumOrUnknown(role, Message.Role.UNKNOWN),
    )
}

/**
 * content and value default to null, so the JSON may leave out either or both.
 */
@Serializable
data class MessageContentResponse(val type: String, val content: String? = null, val value: String? = null)

@Serializable
data class SendMessageRequest(val content: String)

/**
 * Matches constant names ignoring case, so "user" finds Message.Role.USER; a name that no constant
 * has gives unknown instead of throwing as valueOf would.
 */
private inline fun <reified T : Enum<T>> enumOrUnknown(name: String, unknown: T) =
    enumValues<T>().firstOrNull { it.name.equals(name, ignoreCase = true) } ?: unknown
