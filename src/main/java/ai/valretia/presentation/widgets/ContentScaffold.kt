/*
 * Renders the chat screen from a content state: a top bar showing the config's name and
 * description, a message list, and a text input at the bottom. Both theme hex strings are parsed
 * through ColorUtils at each use: colorHex colors the bar background and message highlights, and
 * textColorHex colors the text. The navigation bar and keyboard insets are handled by the input
 * row rather than the Scaffold. A preview builds a one-message sample state to show the layout.
 */
package ai.valretia.presentation.widgets

import ai.valretia.domain.models.Config
import ai.valretia.domain.models.Message
import ai.valretia.domain.models.MessageContent
import ai.valretia.domain.models.Theme
import ai.valretia.presentation.ChatViewModel
import ai.valretia.presentation.theme.ValretiaTheme
import ai.valretia.presentation.utils.ColorUtils
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.exclude
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.ScaffoldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import java.util.Date
import java.util.UUID

/**
 * Both callbacks default to no-ops, so callers such as the preview can omit them; sent text is
 * passed straight to onMessageSent.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ContentScaffold(
    content: ChatViewModel.State.Content,
    onBackButtonClick: () -> Unit = {},
    onMessageSent: (String) -> Unit = {},
) {
    // Without these exclusions, appPadding would already include the navigation bar and keyboard
    // heights, and UserInput's own inset modifiers would add them a second time, leaving a gap
    // above the input.
    val contentWindowInsets =
        ScaffoldDefaults.contentWindowInsets
            .exclude(WindowInsets.navigationBars)
            .exclude(WindowInsets.ime)

    // Only the top bar and content slots are filled, so the screen has no bottom bar or floating
    // button.
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            AppBar(
                title = content.config.name,
                description = content.config.description,
                backgroundColor = ColorUtils.hexToColor(content.theme.colorHex),
                textColor = ColorUtils.hexToColor(content.theme.textColorHex),
                onBackButtonClick = onBackButtonClick,
            )
        },
        contentWindowInsets = contentWindowInsets,
    ) { appPadding ->
        Column(modifier = Modifier.fillMaxSize().padding(appPadding)) {
            // weight(1f) gives the list all the height the input row leaves, so when the keyboard
            // pads the input upward, the list shrinks instead of the input being pushed off
            // screen.
            Messages(
                modifier = Modifier.weight(1f),
                messages = content.messages,
                primaryColor = ColorUtils.hexToColor(content.theme.colorHex),
                textColor = ColorUtils.hexToColor(content.theme.textColorHex),
                loading = content.loading,
            )
            // Branding is shown unless the theme sets removeBranding, so removeBranding = false
            // gives showBranding = true.
            UserInput(
                modifier = Modifier.navigationBarsPadding().imePadding(),
                primaryColor = ColorUtils.hexToColor(content.theme.colorHex),
                textColor = ColorUtils.hexToColor(content.theme.textColorHex),
                showBranding = !content.theme.removeBranding,
                onSend = onMessageSent,
            )
        }
    }
}

/**
 * The sample state draws a fresh UUID and the current Date on each render, so those values differ
 * between preview refreshes.
 */
@Preview
@Composable
fun ContentScaffoldPreview() {
    // The wrapper supplies the app's Material theme to any values that the ContentScaffold
    // children read from it.
    ValretiaTheme {
        // The preview passes one assistant message with loading = false, so no loading state
        // appears in it.
        ContentScaffold(
            content =
                ChatViewModel.State.Content(
                    config =
                        Config(
                            chatId = UUID.randomUUID().toString(),
                            name = "Bubble Bobble",
                            description = "On-device LLM",
                            apiKey = "",
                        ),
                    theme =
                        Theme(
                            colorHex = "#FF0000",
                            textColorHex = "#FFFFFF",
                            removeBranding = false,
                        ),
                    loading = false,
                    messages =
                        listOf(
                            Message(
                                id = UUID.randomUUID().toString(),
                                content = MessageContent(
                                    content =
                                    "We are still figuring out the details for next release, including its scope and exact timeline. " +
                                        "In the meantime, please continue testing the current release as usual. " +
                                        "We appreciate your contribution to '+and+' '+brand+' growth and look forward to continued collaboration.",
                                    type = MessageContent.Type.MESSAGE,
                                    value = null,
                                ),
                                createdAt = Date(),
                                role = Message.Role.ASSISTANT,
                            ),
                        ),
                ),
        )
    }
}
