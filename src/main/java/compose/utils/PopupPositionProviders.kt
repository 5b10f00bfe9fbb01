/*
 * Places dropdown popups next to an anchor. A composable turns Dp padding and reserved height into
 * pixels and returns a remembered provider, or one shared zero-padding instance when both are
 * zero. The provider first picks a vertical position: below the anchor, then above it, then beside
 * it. It also reports whether it chose the side case, so positionY must run before positionX,
 * which reads that flag.
 */
package compose.utils

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpRect
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.PopupPositionProvider
import kotlin.math.max
import kotlin.math.min

// Compose's DpRect has no zero constant, unlike IntRect.
val DpRect.Companion.Zero: DpRect
    get() = DpRect(left = 0.dp, top = 0.dp, right = 0.dp, bottom = 0.dp)

val ZeroPaddingsDropdownMenuPositionProvider = dropdownMenuPositionProvider(anchorPadding = IntRect.Zero, minReservedHeight = 0)

@Composable
fun rememberDropdownMenuPositionProvider(
    anchorPadding: DpRect = DpRect.Zero,
    reservedHeight: Dp = 0.dp,
): PopupPositionProvider {
    val layoutDirection = LocalLayoutDirection.current
    val density = LocalDensity.current

    // Each Dp edge is rounded to whole pixels at the current density, and the result is recomputed
    // only when a key changes.
    val anchorPaddingPx = remember(layoutDirection, density, anchorPadding) {
        density.run {
            IntRect(
                left = anchorPadding.left.roundToPx(),
                top = anchorPadding.top.roundToPx(),
                right = anchorPadding.right.roundToPx(),
                bottom = anchorPadding.bottom.roundToPx(),
            )
        }
    }

    val reservedHeightPx = remember(density, reservedHeight) { density.run { reservedHeight.roundToPx() } }

    // Padding and height of zero both map to the shared provider, so no new object is built.
    if (anchorPaddingPx == IntRect.Zero && reservedHeightPx == 0) return ZeroPaddingsDropdownMenuPositionProvider

    return remember(anchorPaddingPx, reservedHeightPx) { dropdownMenuPositionProvider(anchorPaddingPx, reservedHeightPx) }
}

fun dropdownMenuPositionProvider(
    anchorPadding: IntRect,
    minReservedHeight: Int,
): PopupPositionProvider = object : PopupPositionProvider {
    override fun calculatePosition(
        anchorBounds: IntRect,
        windowSize: IntSize,
        layoutDirection: LayoutDirection,
        popupContentSize: IntSize
    ): IntOffset {
        // The reserved space is never smaller than the popup; e.g. a minimum of 200 with content
        // height 150 reserves 200.
        val reservedHeight = max(minReservedHeight, popupContentSize.height)

        val (positionY, isSidePositioning) = positionY(anchorBounds, anchorPadding, windowSize, reservedHeight, popupContentSize)
        val positionX = positionX(anchorBounds, anchorPadding, windowSize, popupContentSize, isSidePositioning)

        return IntOffset(positionX, positionY)
    }

    private fun positionY(
        anchorBounds: IntRect,
        anchorPadding: IntRect,
        windowSize: IntSize,
        reservedHeight: Int,
        popupContentSize: IntSize
    ): Pair<Int, Boolean> {

        // when menu could be placed right below anchor
        return if (anchorBounds.bottom + anchorPadding.bottom <= windowSize.height - reservedHeight) {
            anchorBounds.bottom + anchorPadding.bottom to false

        } else if (anchorBounds.top - anchorPadding.top - reservedHeight >= 0) {
            // Here the popup's bottom edge sits at the padded top of the anchor.
            anchorBounds.top - anchorPadding.top - popupContentSize.height to false

        } else {
            val leftSpace = anchorBounds.left - anchorPadding.left
            val rightSpace = windowSize.width - anchorBounds.right - anchorPadding.right
            val biggestHorizontalSpace = max(leftSpace, rightSpace)

            // Side placement needs one side wide enough for the popup and a window at least as
            // tall as the reserved height; e.g. window 800, reserved 300 and anchor top 700 give y
            // 500.
            if (biggestHorizontalSpace >= popupContentSize.width && windowSize.height >= reservedHeight) {
                min(anchorBounds.top - anchorPadding.top, windowSize.height - reservedHeight) to true

            } else {
                // If neither side fits, it falls back to below the anchor even though that may
                // overflow.
                anchorBounds.bottom + anchorPadding.bottom to false
            }
        }
    }

    private fun positionX(
        anchorBounds: IntRect,
        anchorPadding: IntRect,
        windowSize: IntSize,
        popupContentSize: IntSize,
        isSidePositioning: Boolean
    ): Int {
        if (!isSidePositioning) {
            // The popup is shifted left to stay inside the window but never past 0; e.g. window
            // 400, width 150 and anchor left 300 give 250.
            return min(anchorBounds.left - anchorPadding.left, windowSize.width - popupContentSize.width).coerceAtLeast(0)
        }

        val rightSpace = windowSize.width - (anchorBounds.right + anchorPadding.right)

        // The right side is preferred. Next is the left side, with the popup's right edge at the
        // padded anchor left. Otherwise the popup is pinned to the window's left edge.
        return when {
            rightSpace >= popupContentSize.width -> anchorBounds.right + anchorPadding.right

            anchorBounds.left - anchorPadding.left - popupContentSize.width >= 0 ->
                anchorBounds.left - anchorPadding.left - popupContentSize.width

            else -> 0
        }
    }
}
