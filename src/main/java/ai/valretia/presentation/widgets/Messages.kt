/*
 * Renders the conversation as a lazy list of text bubbles, followed by an optional loading item,
 * and keeps the newest entry scrolled into view.
 */
package ai.valretia.presentation.widgets

import ai.valretia.domain.models.Message
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.lazy.*
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.*
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * The user's messages stand at the end in primaryColor, the others at the start. The list follows
 * its last item, the loading dots while a reply is awaited.
 */
@Composable
fun Messages(
    modifier: Modifier = Modifier,
    messages: List<Message>,
    primaryColor: Color,
    textColor: Color,
    loading: Boolean,
) {
    val listState = rememberLazyListState()
    // Re-runs when a message is added or the dots appear or vanish, but not when a message changes
    // in place.
    LaunchedEffect(messages.size, loading) {
        // While loading, the dots come after the messages, at index messages.size. For example, 3
        // messages put the dots at 3, while without loading the last index is 2.
        val lastIndex = if (loading) messages.size else messages.lastIndex
        // An empty list with no loading gives -1, and the scroll is skipped.
        if (lastIndex >= 0) listState.animateScrollToItem(lastIndex)
    }
    LazyColumn(modifier, listState, PaddingValues(12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // Ids key the items so each bubble keeps its place across updates; two messages with the
        // same id make LazyColumn throw.
        items(messages, key = { it.id }) { message ->
            val fromUser = message.role == Message.Role.USER
            Box(Modifier.fillMaxWidth(), contentAlignment = if (fromUser) Alignment.CenterEnd else Alignment.CenterStart) {
                Text(
                    text = message.content.content ?: message.content.value.orEmpty(),
                    color = if (fromUser) textColor else MaterialTheme.colorScheme.onSurfaceVariant,
                    modifier = Modifier
                        .background(
                            if (fromUser) primaryColor else MaterialTheme.colorScheme.surfaceVariant,
                            RoundedCornerShape(12.dp),
                        )
                        .padding(12.dp, 8.dp),
                )
            }
        }
        // Added last so it falls at index messages.size, the index the scroll above targets.
        if (loading) item { LoadingIndicator(Modifier.padding(8.dp)) }
    }
}
