/*
 * Groups a chat's id, name, optional description and API key.
 */
package ai.valretia.domain.models

data class Config(
    val chatId: String,
    val name: String,
    val description: String?,
    val apiKey: String
)
