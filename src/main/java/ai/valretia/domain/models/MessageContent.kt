/*
 * Holds optional text and value fields, tagged by one content type.
 */
package ai.valretia.domain.models

data class MessageContent(
    val content: String?,
    val type: Type,
    val value: String?
) {
    enum class Type {MESSAGE, INPUT, USER_MESSAGE, UNKNOWN}
}
