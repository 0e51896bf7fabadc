/*
 * Fills the screen with a Scaffold whose only content is a LoadingIndicator centred on screen, and
 * provides a themed IDE preview.
 */
package ai.valretia.presentation.widgets

import ai.valretia.presentation.theme.ValretiaTheme
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview

@Composable
fun LoadingScaffold() {
    Scaffold(modifier = Modifier.fillMaxSize()) {
        // fillMaxSize claims the whole area, then wrapContentSize shrinks the indicator to its own
        // size and centres it there.
        LoadingIndicator(
            modifier = Modifier
                .fillMaxSize()
                .wrapContentSize(Alignment.Center),
        )
    }
}

@Preview
@Composable
private fun LoadingScaffoldPreview() {
    // The theme wrapper lets the preview render with the app's theme.
    ValretiaTheme {
        LoadingScaffold()
    }
}
