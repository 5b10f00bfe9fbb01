package compose.widgets

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput

class ListSelectionModel {
    // Held as state so that a new selection redraws the list; null while none is selected.
    var selectedIndex: Int? by mutableStateOf(null)
}

@Composable
fun LazyColumnExt(
    modifier: Modifier = Modifier,
    state: LazyListState,
    selection: ListSelectionModel,
    selectionBackground: Color,
    content: LazyListScope.() -> Unit
) {
    // The items come from the caller's content, so the clicked and the selected item are found
    // from where the list laid them out.
    LazyColumn(
        modifier = modifier
            .pointerInput(state, selection) {
                detectTapGestures { tap ->
                    state.layoutInfo.visibleItemsInfo
                        .firstOrNull { tap.y.toInt() in it.offset until it.offset + it.size }
                        ?.let { selection.selectedIndex = it.index }
                }
            }
            // Clipped, so that the highlight of an item scrolled partly out stays inside the list.
            .clipToBounds()
            .drawBehind {
                state.layoutInfo.visibleItemsInfo
                    .firstOrNull { it.index == selection.selectedIndex }
                    ?.let {
                        drawRect(
                            color = selectionBackground,
                            topLeft = Offset(x = 0f, y = it.offset.toFloat()),
                            size = Size(width = size.width, height = it.size.toFloat())
                        )
                    }
            },
        state = state,
        content = content
    )
}
