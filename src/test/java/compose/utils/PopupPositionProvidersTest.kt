/*
 * Tests where the dropdown position provider places a popup relative to its anchor, and how the
 * remembered variant turns dp values into pixels. The first two tests call calculatePosition
 * directly on one fixed provider, with a 400 x 200 px window and a 100 x 100 px popup. The last
 * test composes at density 2 and changes the padding and the reserve through state between idle
 * points.
 */
package compose.utils

import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.DpRect
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.PopupPositionProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Rule
import org.junit.Test

class PopupPositionProvidersTest {
    @get:Rule
    val rule = createComposeRule()

    // A 100 px popup in a 400 x 200 px window, 150 px reserved, the anchor padded by 1, 2, 3 and 4 px.
    private val provider = dropdownMenuPositionProvider(anchorPadding = IntRect(1, 2, 3, 4), minReservedHeight = 150)

    private fun PopupPositionProvider.place(anchor: IntRect) =
        calculatePosition(anchor, IntSize(400, 200), LayoutDirection.Ltr, IntSize(100, 100))

    @Test
    fun placesBelowOrAboveTheAnchorWithinTheWindowWidth() {
        // Below would end at 190 + 4 + 100 = 294, past 200, so the popup goes above: x is 50 − 1 =
        // 49 and y is 160 − 2 − 100 = 58. The next two cases go below at 40 + 4 = 44. There, x 349
        // is pulled back to 400 − 100 = 300, and x −1 is raised to 0.
        assertEquals(IntOffset(49, 58), provider.place(IntRect(50, 160, 150, 190)))
        assertEquals(IntOffset(300, 44), provider.place(IntRect(350, 10, 390, 40)))
        assertEquals(IntOffset(0, 44), provider.place(IntRect(0, 10, 40, 40)))
    }

    @Test
    fun placesBesideTheAnchorOrFallsBackBelowIt() {
        // Neither below nor above fits, so the popup goes right, then left.
        assertEquals(IntOffset(153, 50), provider.place(IntRect(50, 60, 150, 140)))
        // Right of the anchor would end at 350 + 3 + 100 = 453, so the popup goes left at 250 − 1
        // − 100 = 149.
        assertEquals(IntOffset(149, 50), provider.place(IntRect(250, 60, 350, 140)))
        // No side has room either: below, overflowing the window.
        assertEquals(IntOffset(0, 144), provider.place(IntRect(0, 60, 400, 140)))
    }

    @Test
    fun remembersPixelPaddingsForTheCurrentDensity() {
        val padding = mutableStateOf(DpRect.Zero)
        val reserve = mutableStateOf(0.dp)
        lateinit var padded: PopupPositionProvider
        rule.setContent {
            CompositionLocalProvider(LocalDensity provides Density(2f)) {
                padded = rememberDropdownMenuPositionProvider(anchorPadding = padding.value, reservedHeight = reserve.value)
            }
        }
        rule.runOnIdle {
            // Zero padding and a zero reserve give back the shared zero-padding provider itself.
            assertSame(ZeroPaddingsDropdownMenuPositionProvider, padded)
            padding.value = DpRect(5.dp, 0.dp, 0.dp, 10.dp)
        }
        // The reserve changes alone, to 140 px.
        rule.runOnIdle { reserve.value = 70.dp }
        // At density 2 the padding is 10 px on the left and 20 px at the bottom. Below the padded
        // anchor bottom of 80 only 120 px remain, which is less than the 140 px reserve. The
        // expected x of 200 is the anchor's right edge.
        rule.runOnIdle { assertEquals(IntOffset(200, 40), padded.place(IntRect(100, 40, 200, 60))) }
    }
}
