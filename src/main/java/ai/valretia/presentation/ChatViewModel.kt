/*
 * Holds the chat screen as a StateFlow that goes from Loading to Content or Error. send shows the
 * user's message at once and adds the service's replies when they arrive. All work runs in
 * viewModelScope and is cancelled when the view model is cleared.
 */
package ai.valretia.presentation

import ai.valretia.data.ChatApi
import ai.valretia.data.models.SendMessageRequest
import ai.valretia.domain.models.*
import androidx.lifecycle.*
import kotlinx.coroutines.flow.*
import kotlinx.coroutines.launch
import java.util.*

/**
 * Creates a chat on the service at start and on retry, then posts the user's messages to it. A
 * failure, or a chat created without an id, gives Error with errorMessage.
 */
class ChatViewModel(
    private val api: ChatApi,
    private val apiKey: String,
    private val name: String,
    private val description: String?,
    private val theme: Theme,
    private val errorMessage: String,
) : ViewModel() {

    // In Content, loading is true from a send until its replies or an error arrive.
    sealed interface State {
        data object Loading : State
        data class Content(
            val config: Config,
            val theme: Theme,
            val loading: Boolean,
            val messages: List<Message>,
        ) : State
        data class Error(val message: String) : State
    }

    private val _state = MutableStateFlow<State>(State.Loading)
    val state = _state.asStateFlow()

    // The chat is requested as soon as the view model is constructed, with no call needed from the
    // activity.
    init {
        start()
    }

    // Also serves as retry: it resets to Loading first and always ends in Content with no
    // messages, or in Error.
    fun start() {
        _state.value = State.Loading
        viewModelScope.launch {
            val chatId = try {
                api.createChat(apiKey).chatId
            } catch (e: Exception) {
                null
            }
            _state.value = if (chatId == null) State.Error(errorMessage)
            else State.Content(Config(chatId, name, description, apiKey), theme, false, emptyList())
        }
    }

    fun send(text: String) {
        // A send during Loading or Error does nothing.
        val content = _state.value as? State.Content ?: return
        val message = Message(
            MessageContent(text, MessageContent.Type.USER_MESSAGE, null),
            Date(),
            UUID.randomUUID().toString(),
            Message.Role.USER,
        )
        // The user's message appears before the request goes out. Its random local id keeps its
        // list key apart from the ids the service gives replies.
        _state.value = content.copy(loading = true, messages = content.messages + message)
        viewModelScope.launch {
            val replies = try {
                api.sendMessage(content.config.apiKey, content.config.chatId, SendMessageRequest(text))
                    .map { it.toMessage() }
            } catch (e: Exception) {
                null
            }
            // The state is read again after the suspension, not taken from content, so replies
            // join whatever messages are there now, including any sent meanwhile; if the state is
            // no longer Content, the result is dropped.
            val current = _state.value as? State.Content ?: return@launch
            // One failed send replaces the whole conversation with Error, and a retry then starts
            // a new, empty chat.
            _state.value = if (replies == null) State.Error(errorMessage)
            else current.copy(loading = false, messages = current.messages + replies)
        }
    }
}
