/*
 * Robolectric checks of the estimator form, each run on a freshly launched activity: the helpers
 * write text into the five input fields in a fixed order, press buttons and read back the three
 * result lines. The tests cover the starting form, the hours shown for a chosen medication,
 * clearing, the privacy policy menu item, blank and non-numeric input, and rounding. The tests
 * only see what the screen shows, so changing wording or rounding in the activity means changing
 * the expected strings here.
 */
package pca.estimator

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private lateinit var activity: MainActivity

    private val fieldIds = listOf(
        R.id.basalRateEditText, R.id.bolusDoseEditText, R.id.bolusIntervalEditText,
        R.id.avgNumBolusesPerHourEditText, R.id.amountRemainingInBagEditText
    )
    /**
     * Looked up again on each read, so the list always points at the current activity's views.
     */
    private val fields get() = fieldIds.map { activity.findViewById<EditText>(it) }
    private val results
        get() = listOf(
            R.id.result_avg_time_remaining, R.id.result_min_time_remaining, R.id.result_max_time_remaining
        ).map { activity.findViewById<TextView>(it) }

    @Before
    fun launch() {
        // Launching through the launcher intent checks that the manifest really starts this
        // activity.
        activity = launchApp()
    }

    /** Fills basal rate, bolus dose, bolus interval, average boluses and amount left, in that order. */
    private fun fill(vararg values: String) = fields.zip(values).forEach { (field, value) -> field.setText(value) }

    private fun click(id: Int) = activity.findViewById<Button>(id).performClick()

    private fun resultTexts() = results.map { it.text.toString() }

    private fun assertResultsVisibility(visibility: Int) = results.forEach { assertEquals(visibility, it.visibility) }

    @Test
    fun startOpensTheFormWithResultsHidden() {
        // A count of three means the medication spinner offers exactly three choices.
        assertEquals(3, activity.findViewById<Spinner>(R.id.valueMedication).count)
        assertEquals(listOf("", "", "", "", ""), fields.map { it.text.toString() })
        assertEquals("Clear", activity.findViewById<Button>(R.id.buttonClear).text)
        assertEquals("Submit", activity.findViewById<Button>(R.id.buttonSubmit).text)
        assertResultsVisibility(View.INVISIBLE)
    }

    @Test
    fun submitShowsHoursForTheChosenMedication() {
        activity.findViewById<Spinner>(R.id.valueMedication).setSelection(1) // hydromorphone 0.2 mg/mL
        fill("1", "0.5", "15", "2", "50")
        click(R.id.buttonSubmit)

        // The expected strings show whole hours without a trailing ".0" and other values with one
        // decimal.
        assertEquals(
            listOf("Average use: 5 hours left", "Minimum use: 10 hours left", "Maximum use: 3.3 hours left"),
            resultTexts()
        )
        assertResultsVisibility(View.VISIBLE)
    }

    @Test
    fun clearEmptiesFieldsDropsErrorsAndHidesResults() {
        fill("1", "0.5", "15", "2", "50")
        click(R.id.buttonSubmit)
        // With a single value, zip touches only the basal rate field and the other four keep their
        // text, so this submit leaves an error on that one field.
        fill("")
        click(R.id.buttonSubmit)
        click(R.id.buttonClear)

        fields.forEach {
            assertEquals("", it.text.toString())
            assertNull(it.error)
        }
        assertResultsVisibility(View.INVISIBLE)
    }

    @Test
    fun privacyPolicyMenuItemOpensThePolicy() {
        // The activity's action bar is found through the appcompat id, and its menu item is fired
        // directly rather than by opening the overflow.
        val toolbar = activity.findViewById<Toolbar>(androidx.appcompat.R.id.action_bar)
        toolbar.menu.performIdentifierAction(R.id.menu_item_privacy_policy, 0)

        // Robolectric records the started intent instead of opening a browser.
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(
            Uri.parse("https://www.estimator-app.example/privacy-policy-pca-estimator.html"), intent.data
        )
    }

    @Test
    fun blankFieldGetsAnErrorAndNoResultShows() {
        fill("1", "0.5", "", "2", "50")
        click(R.id.buttonSubmit)

        // Only the blank bolus interval field is flagged, and no results are shown.
        assertEquals(listOf(null, null, "Please enter a value", null, null), fields.map { it.error?.toString() })
        assertResultsVisibility(View.INVISIBLE)
    }

    @Test
    fun textThatIsNotANumberLeavesEarlierResults() {
        fill("1", "0.5", "15", "2", "50")
        click(R.id.buttonSubmit)
        val earlier = resultTexts()
        // "5.0.0" is not a number, so this submit changes neither the result text nor its
        // visibility.
        fill("1", "0.5", "15", "2", "5.0.0")
        click(R.id.buttonSubmit)

        assertEquals(earlier, resultTexts())
        assertResultsVisibility(View.VISIBLE)
    }

    @Test
    fun hoursRoundHalfUpToOneDecimal() {
        // The spinner is left on its first item, and zero bolus figures make all use come from the
        // basal rate.
        fill("2", "0", "15", "0", "4.5") // morphine 1 mg/mL: 4.5 mg over 2 mg an hour is 2.25 hours
        click(R.id.buttonSubmit)

        assertEquals("Minimum use: 2.3 hours left", resultTexts()[1])
    }
}
