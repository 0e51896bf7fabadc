/*
 * Declares the chat service's two HTTP calls as a Retrofit interface and builds their
 * implementation. A chat is created first, and its chatId then goes into the path of every message
 * post.
 */
package ai.valretia.data

import ai.valretia.data.models.*
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import retrofit2.*
import retrofit2.converter.kotlinx.serialization.asConverterFactory
import retrofit2.http.*

/** The chat service's HTTP API; the API key goes with every call. */
interface ChatApi {
    @POST("chats")
    suspend fun createChat(@Header("X-Api-Key") apiKey: String): CreateChatResponse

    /** Answers the assistant's reply messages. */
    @POST("chats/{chatId}/messages")
    suspend fun sendMessage(
        @Header("X-Api-Key") apiKey: String,
        @Path("chatId") chatId: String,
        @Body request: SendMessageRequest,
    ): List<MessageResponse>

    companion object {
        // ignoreUnknownKeys lets a response carry fields the models lack; without it, decoding
        // such a response throws.
        private val json = Json { ignoreUnknownKeys = true }

        // Retrofit rejects a baseUrl that does not end in '/', and the relative "chats" paths
        // resolve against it.
        fun create(baseUrl: String): ChatApi = Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
            .build()
            .create()
    }
}
