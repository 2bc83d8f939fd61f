/*
 * Multiplies or divides an Int by the system display density, truncating the result.
 */
import android.content.res.Resources

fun Int.toDp(): Int =
    (this * Resources.getSystem().displayMetrics.density).toInt()

fun Int.toPx(): Int =
    (this / Resources.getSystem().displayMetrics.density).toInt()
