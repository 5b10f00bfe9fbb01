/*
 * Checks that clicking a list item selects it and paints that row in the theme's secondary colour.
 * The content is a three-item list inside a light theme whose secondary colour is green. The test
 * clicks the second item and waits for idle. It then reads the selected index from the selection
 * model and samples pixels from the clicked row and the row after it.
 */
package compose

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.lightColors
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toPixelMap
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.unit.dp
import compose.widgets.ListSelectionModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Rule
import org.junit.Test

class MaterialCompatTest {
    @get:Rule
    val rule = createComposeRule()

    /**
     * Takes the pixel at the node's right edge, halfway down. The text fills the width, so this
     * pixel lies past the short label and shows the row's background.
     */
    private fun rowColor(text: String) = rule.onNodeWithText(text).captureToImage().toPixelMap().let { it[it.width - 1, it.height / 2] }

    @Test
    fun clickedItemIsSelectedAndDrawnOnTheThemesSecondaryColour() {
        val selection = ListSelectionModel()
        rule.setContent {
            MaterialTheme(colors = lightColors(secondary = Color.Green)) {
                Surface(elevation = 4.dp) {
                    LazyColumnImpl(state = rememberLazyListState(), selection = selection, selectionBackground = defaultSelectedItemBackground) {
                        items(count = 3) { Text(text = "Item $it", modifier = Modifier.fillMaxWidth()) }
                    }
                }
            }
        }
        rule.onNodeWithText("Item 1").performClick()
        // Index 1 is the item labelled "Item 1", because labels use zero-based item indexes.
        rule.runOnIdle { assertEquals(1, selection.selectedIndex) }
        assertEquals(Color.Green, rowColor("Item 1"))
        // The next row must keep a different colour, so only the selected row is highlighted.
        assertNotEquals(Color.Green, rowColor("Item 2"))
    }
}
