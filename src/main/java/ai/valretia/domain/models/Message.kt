/*
 * Pairs message content with its creation time, id and sender role.
 */
package ai.valretia.domain.models

import java.util.Date

data class Message(
    val content: MessageContent,
    val createdAt: Date,
    val id: String,
    val role: Role
) {
    enum class Role { USER, ASSISTANT, UNKNOWN }
}
