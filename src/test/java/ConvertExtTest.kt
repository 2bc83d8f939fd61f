/*
 * Checks the toDp and toPx extensions at hdpi, density 1.5. The asserted 4 and 6 equal 3 × 1.5 and
 * 10 ÷ 1.5 with the fraction dropped.
 */
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class ConvertExtTest {
    @Test
    @Config(qualifiers = "hdpi")
    fun convertsAtDensityOneAndAHalf() {
        assertEquals(4, 3.toDp())
        assertEquals(6, 10.toPx())
    }
}
