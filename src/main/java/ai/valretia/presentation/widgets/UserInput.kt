/*
 * Provides the text field and send button below the chat, with the branding row under them when
 * showBranding is set. The draft is held here, not by the caller, and onSend receives it only when
 * it is not blank.
 */
package ai.valretia.presentation.widgets

import ai.valretia.R
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.*
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.*
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.*
import androidx.compose.ui.unit.dp

/** Blank text sends nothing; a send empties the field. */
@Composable
fun UserInput(
    modifier: Modifier = Modifier,
    primaryColor: Color,
    textColor: Color,
    showBranding: Boolean,
    onSend: (String) -> Unit,
) {
    // rememberSaveable keeps an unsent draft through activity recreation, such as rotation.
    var text by rememberSaveable { mutableStateOf("") }
    Column(modifier.padding(8.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // weight(1f) gives the field all the row width the button leaves.
            OutlinedTextField(text, { text = it }, Modifier.weight(1f), placeholder = { Text(stringResource(R.string.input_hint)) })
            IconButton(
                onClick = {
                    if (text.isNotBlank()) {
                        // The text goes out untrimmed; only the blank check ignores whitespace, so
                        // "  hi " is sent as it is.
                        onSend(text)
                        text = ""
                    }
                },
                colors = IconButtonDefaults.iconButtonColors(primaryColor, textColor),
            ) {
                // The tests find the button by this content description.
                Icon(Icons.AutoMirrored.Filled.Send, stringResource(R.string.cd_send_button))
            }
        }
        // This align is ColumnScope's and centres the row across the column's width.
        if (showBranding) Row(Modifier.align(Alignment.CenterHorizontally), verticalAlignment = Alignment.CenterVertically) {
            Image(painterResource(R.drawable.ic_valretia), stringResource(R.string.cd_branding_icon), Modifier.size(16.dp))
            Text(stringResource(R.string.branding), Modifier.padding(start = 4.dp))
        }
    }
}
