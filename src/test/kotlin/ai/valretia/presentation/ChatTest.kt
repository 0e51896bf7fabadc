/*
 * Runs ChatActivity under Robolectric against a local ChatServer and drives the Compose UI through
 * its semantics tree, waiting for text to appear. Each test starts its own server, and stopServer
 * shuts it afterwards so the port is free for the next test. The view-model test uses an in-memory
 * ChatApi instead.
 */
package ai.valretia.presentation

import ai.valretia.R
import ai.valretia.data.ChatApi
import ai.valretia.data.models.*
import ai.valretia.domain.models.Theme
import ai.valretia.presentation.widgets.ContentScaffoldPreview
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.*
import com.sun.net.httpserver.HttpServer
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import java.net.URI

@RunWith(RobolectricTestRunner::class)
class ChatTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private var server: HttpServer? = null

    @After
    fun stopServer() {
        // The null check covers tests that never start a server, and stop(0) closes at once
        // without waiting for open exchanges.
        server?.stop(0)
    }

    private fun string(id: Int) = ApplicationProvider.getApplicationContext<android.content.Context>().getString(id)
    private fun startServer() {
        // The port comes from the same base_url the activity uses, so the app's requests reach
        // this server.
        server = ChatServer.start(URI(string(R.string.base_url)).port)
    }

    /**
     * Polls for up to 10 seconds until some node has exactly this text, and throws if that time
     * runs out.
     */
    private fun waitFor(text: String) = compose.waitUntil(10_000) {
        compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    }

    /**
     * The server must be up before launch, because the view model creates the chat at once. The
     * chat name appearing shows that Content was reached.
     */
    private fun launchChat(): ChatActivity {
        startServer()
        lateinit var activity: ChatActivity
        // onActivity runs before launch returns, so activity is set by the time it is returned.
        ActivityScenario.launch(ChatActivity::class.java).onActivity { activity = it }
        waitFor(string(R.string.chat_name))
        return activity
    }

    private fun send(text: String) {
        // The input field is the only node with a set-text action. Replacing sets the whole text
        // in one step.
        compose.onNode(hasSetTextAction()).performTextReplacement(text)
        compose.onNodeWithContentDescription(string(R.string.cd_send_button)).performClick()
    }

    @Test
    fun startShowsTheChatScreen() {
        launchChat()
        compose.onNodeWithText(string(R.string.chat_description)).assertExists()
        compose.onNodeWithContentDescription(string(R.string.cd_branding_icon)).assertExists()
    }

    @Test
    fun messagesShowWithTheirRepliesInOrderAndBlankSendsNothing() {
        launchChat()
        // A blank send must add no bubble and no request, which the final count of two replies
        // checks.
        send("  ")
        send("first")
        waitFor("You said: first")
        send("second")
        waitFor("You said: second")
        // If the four bubbles' top edges are already sorted, each reply sits below its message and
        // the second exchange below the first.
        val tops = listOf("first", "You said: first", "second", "You said: second")
            .map { compose.onNodeWithText(it).fetchSemanticsNode().boundsInRoot.top }
        assertEquals(tops.sorted(), tops)
        compose.onAllNodesWithText("You said", substring = true).assertCountEquals(2)
    }

    @Test
    fun backArrowFinishesTheActivity() {
        val activity = launchChat()
        compose.onNodeWithContentDescription(string(R.string.cd_back_button)).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun serviceDownShowsErrorAndRetryBringsTheChatBack() {
        // No server is running yet, so createChat fails and the error text appears.
        ActivityScenario.launch(ChatActivity::class.java)
        waitFor(string(R.string.error_bothengines))
        startServer()
        // The retry button is found by its literal label, not by a resource.
        compose.onNodeWithText("Re-try").performClick()
        waitFor(string(R.string.chat_name))
        // With the server stopped after the chat is up, the next send fails and replaces the chat
        // with the error.
        server?.stop(0)
        send("hello")
        waitFor(string(R.string.error_bothengines))
    }

    @Test
    fun chatCreatedWithoutIdGivesError() {
        val api = object : ChatApi {
            // createChat succeeds but with a null chatId, the failure case that throws no
            // exception.
            override suspend fun createChat(apiKey: String) = CreateChatResponse(chatId = null)
            override suspend fun sendMessage(apiKey: String, chatId: String, request: SendMessageRequest) = emptyList<MessageResponse>()
        }
        val viewModel = ChatViewModel(api, "key", "name", null, Theme("#000000", "#FFFFFF", false), "error")
        // Runs the coroutine that start launched from init on the main looper, so the state has
        // settled before it is read.
        Shadows.shadowOf(Looper.getMainLooper()).idle()
        assertEquals(ChatViewModel.State.Error("error"), viewModel.state.value)
    }

    @Test
    fun contentScaffoldPreviewDraws() {
        // A plain ComponentActivity hosts the preview with no view model or server, so the texts
        // checked come from the preview's own sample data.
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent { ContentScaffoldPreview() }
        compose.onNodeWithText("Bubble Bobble").assertExists()
        compose.onNodeWithText("On-device LLM").assertExists()
        compose.onNodeWithText("We are still figuring", substring = true).assertExists()
        compose.onNodeWithContentDescription(string(R.string.cd_branding_icon)).assertExists()
    }
}
