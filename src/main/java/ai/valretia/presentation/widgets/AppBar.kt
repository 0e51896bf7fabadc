/*
 * Draws a top app bar with a back-arrow icon on the left and a title column beside it. AppBar sets
 * the bar's background, then passes the one textColor to both the title text and the icon tint, so
 * they always match. The title may carry an optional description line below it. Tapping the arrow
 * runs the given lambda, which does nothing by default.
 */
package ai.valretia.presentation.widgets

import ai.valretia.R
import ai.valretia.presentation.theme.ValretiaTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview

@ExperimentalMaterial3Api
@Composable
fun AppBar(
    modifier: Modifier = Modifier,
    title: String,
    description: String? = null,
    backgroundColor: Color = Color.Black,
    textColor: Color = Color.White,
    onBackButtonClick: () -> Unit = {}
) {
    // Only the container color is overridden; the other slots keep Material defaults, which is why
    // text and icon colors are passed in directly.
    val colors = TopAppBarDefaults.topAppBarColors(
        containerColor = backgroundColor
    )

    TopAppBar(
        title = { AppBarTitle(title = title, description = description, textColor = textColor) },
        modifier = modifier,
        navigationIcon = { AppBarBackButton(iconColor = textColor, onClick = onBackButtonClick) },
        colors = colors
    )
}

@Composable
private fun AppBarTitle(
    modifier: Modifier = Modifier,
    title: String,
    description: String? = null,
    textColor: Color
) {

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Limited to one line, so a long title is cut off instead of wrapping and making the bar
        // taller.
        Text(
            text = title,
            color = textColor,
            maxLines = 1,
            style = MaterialTheme.typography.titleLarge,
        )

        // A null description skips this second Text entirely, leaving the title alone in the
        // column.
        if (description != null) Text(
            text = description,
            color = textColor,
            maxLines = 1,
            style = MaterialTheme.typography.titleMedium
        )
    }
}

@Composable
private fun AppBarBackButton(
    modifier: Modifier = Modifier,
    iconColor: Color,
    onClick: () -> Unit
) {
    IconButton(
        onClick = onClick,
        modifier = modifier
    ) {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = stringResource(R.string.cd_back_button),
            tint = iconColor
        )
    }
}

@Preview
@Composable
@ExperimentalMaterial3Api
private fun AppBarPreview() {
    ValretiaTheme {
    }
}
