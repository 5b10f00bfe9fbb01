/*
 * Opens a desktop window with a button that opens a dropdown popup and, below it, a ten-item
 * selectable list. The button sets a remembered open flag, the popup's dismiss request clears it,
 * and the popup stays in composition only while the flag is true. The popup is placed by a
 * dropdown position provider that pads the anchor by 4 dp on every side. The list's scroll state
 * and selection model are remembered, so scrolling and the selected index survive recomposition.
 */
package compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Button
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.DpRect
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.Window
import androidx.compose.ui.window.application
import compose.utils.rememberDropdownMenuPositionProvider
import compose.widgets.ListSelectionModel

fun main() = application {
    Window(onCloseRequest = ::exitApplication, title = "Example") {
        MaterialTheme {
            Surface(elevation = 4.dp) {
                Column {
                    // The Box is the popup's anchor.
                    Box(modifier = Modifier.padding(8.dp)) {
                        // Remembered inside the Box, so recomposition keeps the flag and only the
                        // dismiss callback clears it.
                        var open by remember { mutableStateOf(false) }
                        Button(onClick = { open = true }) { Text(text = "Menu") }
                        if (open) {
                            Popup(
                                popupPositionProvider = rememberDropdownMenuPositionProvider(anchorPadding = DpRect(4.dp, 4.dp, 4.dp, 4.dp)),
                                onDismissRequest = { open = false }
                            ) {
                                Surface(elevation = 8.dp) { Column { repeat(3) { Text(text = "Entry $it") } } }
                            }
                        }
                    }
                    // The list is given its scroll state, a selection model and the selection
                    // background colour.
                    LazyColumnImpl(
                        state = rememberLazyListState(),
                        selection = remember { ListSelectionModel() },
                        selectionBackground = defaultSelectedItemBackground
                    ) {
                        // Each row fills the list's width, so a row covers the whole width of the
                        // list.
                        items(count = 10) { Text(text = "Item $it", modifier = Modifier.fillMaxWidth().padding(8.dp)) }
                    }
                }
            }
        }
    }
}
