/*
 * Shows a full-screen error view for the chat's error state, with a branding image, the state's
 * message and a retry button stacked and centered. The caller passes the Error state and a retry
 * callback. The button only invokes that callback, so what a retry does is decided by the caller.
 * A preview renders the view inside the app theme with a sample error string.
 */
package ai.valretia.presentation.widgets

import ai.valretia.R
import ai.valretia.presentation.ChatViewModel
import ai.valretia.presentation.theme.ValretiaTheme
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Button
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

/**
 * onRetryClick defaults to a no-op, so a caller that omits it gets a button that does nothing when
 * pressed.
 */
@Composable
fun ErrorScaffold(
    state: ChatViewModel.State.Error,
    onRetryClick: () -> Unit = {}
) {
    // innerPadding goes on the Column rather than the Box, so the Box still fills the screen and
    // centers the padded column.
    Scaffold(
        Modifier.fillMaxSize()
    ) { innerPadding ->
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center,
            content = {
                Column(
                    horizontalAlignment = Alignment.CenterHorizontally,
                    modifier = Modifier.padding(innerPadding)
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.ic_valretia),
                        contentDescription = stringResource(R.string.cd_branding_icon),
                        modifier = Modifier.width(48.dp)
                    )
                    Spacer(
                        Modifier.height(16.dp)
                    )
                    // The message is shown as given, with no trimming or length limit.
                    Text(
                        text = state.message
                    )
                    Spacer(
                        Modifier.height(16.dp)
                    )
                    Button(
                        onClick = onRetryClick,
                        content = { Text("Re-try") }
                    )
                }
            }
        )
    }
}

@Preview
@Composable
private fun ErrorScaffoldPreview() {
    ValretiaTheme {
        // The sample message comes from a string resource, so the preview shows the same error
        // text the app uses.
        ErrorScaffold(state = ChatViewModel.State.Error(message = stringResource(R.string.error_bothengines)))
    }
}
