/*
 * Builds a ChatViewModel from string and boolean resources and shows one of three scaffolds,
 * chosen by the view model's current state. The activity's finish is passed as the back action,
 * send handles input, and start serves as retry.
 */
package ai.valretia.presentation

import ai.valretia.R
import ai.valretia.data.ChatApi
import ai.valretia.domain.models.Theme
import ai.valretia.presentation.theme.ValretiaTheme
import ai.valretia.presentation.widgets.*
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.collectAsState
import androidx.lifecycle.viewmodel.compose.viewModel

/** The launcher: the chat from the service and the look in the settings (res/values/settings.xml). */
class ChatActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            // The factory lambda runs only when no ChatViewModel is stored for this activity yet,
            // so a recreated activity, as after rotation, keeps its chat instead of creating a new
            // one.
            val viewModel = viewModel {
                ChatViewModel(
                    ChatApi.create(getString(R.string.base_url)),
                    getString(R.string.api_key),
                    getString(R.string.chat_name),
                    getString(R.string.chat_description),
                    Theme(
                        getString(R.string.theme_color_hex),
                        getString(R.string.theme_text_color_hex),
                        resources.getBoolean(R.bool.theme_remove_branding),
                    ),
                    getString(R.string.error_bothengines),
                )
            }
            ValretiaTheme {
                // collectAsState recomposes on each new state value. The when must cover every
                // State subtype, so a new subtype needs its own scaffold here.
                when (val state = viewModel.state.collectAsState().value) {
                    // Loading is a single object, so it is matched by equality without is.
                    ChatViewModel.State.Loading -> LoadingScaffold()
                    is ChatViewModel.State.Content -> ContentScaffold(state, ::finish, viewModel::send)
                    is ChatViewModel.State.Error -> ErrorScaffold(state, viewModel::start)
                }
            }
        }
    }
}
