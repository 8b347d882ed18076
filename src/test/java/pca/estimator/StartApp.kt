/*
 * Starts the app the way the launcher would, with Robolectric's native graphics, and draws its
 * whole window into a PNG file. The shared launchApp function is also how MainActivityTest opens
 * the form.
 */
package pca.estimator

import android.graphics.Bitmap
import android.graphics.Canvas
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

/**
 * The start, not a test: runs the app in Robolectric as Android would and saves a picture of its
 * screen to target/screen.png. Run it with `mvn -B test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val view = launchApp().window.decorView
        // Bitmap.createBitmap throws if the window has zero width or height.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val png = File("target/screen.png")
        // PNG is lossless, so the quality argument has no effect. use closes the file even if
        // compress fails.
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen saved to ${png.absolutePath}")
    }
}

/** Launches the activity that the launcher intent (MAIN/LAUNCHER) of pca.estimator names. */
fun launchApp(): MainActivity {
    // The double bang throws if the package has no launcher activity.
    val intent = RuntimeEnvironment.getApplication().packageManager
        .getLaunchIntentForPackage(BuildConfig.APPLICATION_ID)!!
    @Suppress("UNCHECKED_CAST")
    val activityClass = Class.forName(intent.component!!.className) as Class<MainActivity>
    // setup() takes the activity through create, start, resume and into view.
    return Robolectric.buildActivity(activityClass, intent).setup().get()
}
