/*
 * Wraps Material theme colors, Surface and a selectable lazy column behind fixed signatures, so
 * callers depend on these functions instead of one Material package; each function forwards its
 * values unchanged to a single call.
 */
package compose

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import compose.widgets.LazyColumnExt
import compose.widgets.ListSelectionModel

/* MaterialTheme abstraction for source-level compatibility
   between Material levels. */

// compat: MaterialTheme
val defaultSelectedItemBackground: Color
    /**
     * Read during composition, so the color follows whatever MaterialTheme colors are in scope
     * where it is used.
     */
    @Composable get() = MaterialTheme.colors.secondary

@Composable
fun Surface(
    modifier: Modifier = Modifier,
    elevation: Dp,
    content: @Composable () -> Unit
) {
    // The name is fully qualified because this function is itself named Surface; an unqualified
    // call would resolve back to this wrapper.
    androidx.compose.material.Surface(
        modifier = modifier,
        elevation = elevation,
        content = content
    )
}

// compat: LazyColumn
@Composable
fun LazyColumnImpl(
    state: LazyListState,
    selection: ListSelectionModel,
    selectionBackground: Color,
    modifier: Modifier = Modifier,
    content: LazyListScope.() -> Unit
) {
    // All five arguments are passed by name, so the different parameter order here cannot mix them
    // up.
    LazyColumnExt(
        modifier = modifier,
        state = state,
        selection = selection,
        selectionBackground = selectionBackground,
        content = content
    )
}
