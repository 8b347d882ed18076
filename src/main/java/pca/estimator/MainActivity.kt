/*
 * Estimates how many hours the amount left in a bag will last under three usage scenarios.
 * onCreate binds five numeric inputs and a medication spinner. Submit flags blank fields, parses
 * them, and only when all five parse does it pass them, with a per-medication factor, to
 * calculateTimeRemaining. That method formats the three estimates into the result views and
 * reveals them. Clear empties every input, removes error marks and hides the results again, and
 * the options menu opens a privacy policy page in a browser.
 */
package pca.estimator

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import java.math.RoundingMode
import java.text.DecimalFormat

class MainActivity : AppCompatActivity() {
    /**
     * Assigned in onCreate and then shared by both click listeners and calculateTimeRemaining;
     * reading them before onCreate throws UninitializedPropertyAccessException.
     */
    lateinit var avgRemainingTimeTextView: TextView
    lateinit var minRemainingTimeTextView: TextView
    lateinit var maxRemainingTimeTextView: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        avgRemainingTimeTextView = findViewById(R.id.result_avg_time_remaining)
        minRemainingTimeTextView = findViewById(R.id.result_min_time_remaining)
        maxRemainingTimeTextView = findViewById(R.id.result_max_time_remaining)

        // Obtain references to input views
        val medicationSpinner: Spinner = findViewById(R.id.valueMedication)
        val basalRateEditText: EditText = findViewById(R.id.basalRateEditText)
        val bolusDoseEditText: EditText = findViewById(R.id.bolusDoseEditText)
        val bolusIntervalEditText: EditText = findViewById(R.id.bolusIntervalEditText)
        val avgBolusesEditText: EditText = findViewById(R.id.avgNumBolusesPerHourEditText)
        val amountInBagEditText: EditText = findViewById(R.id.amountRemainingInBagEditText)

        // Obtain reference to Clear and Submit buttons
        val clearButton: Button = findViewById(R.id.buttonClear)
        val submitButton: Button = findViewById(R.id.buttonSubmit)

        // Set onClickListener for Clear button
        clearButton.setOnClickListener {
            basalRateEditText.text.clear()
            basalRateEditText.error = null

            bolusDoseEditText.text.clear()
            bolusDoseEditText.error = null

            bolusIntervalEditText.text.clear()
            bolusIntervalEditText.error = null

            avgBolusesEditText.text.clear()
            avgBolusesEditText.error = null

            amountInBagEditText.text.clear()
            amountInBagEditText.error = null

            // INVISIBLE keeps the views' layout space, so the screen does not shift when results
            // reappear.
            avgRemainingTimeTextView.visibility = View.INVISIBLE
            minRemainingTimeTextView.visibility = View.INVISIBLE
            maxRemainingTimeTextView.visibility = View.INVISIBLE
            hideKeyboard()
        }

        // Set onClickListener for Submit button
        submitButton.setOnClickListener {
            // Hide the keyboard
            hideKeyboard()

            // Validate inputs
            if (basalRateEditText.text.isBlank()) {
                basalRateEditText.error = "Please enter a value"
            } else {
                basalRateEditText.error = null
            }
            // Each field is checked on its own rather than stopping at the first blank, so every
            // empty field shows its error after a single tap.
            if (bolusDoseEditText.text.isBlank()) {
                bolusDoseEditText.error = "Please enter a value"
            } else {
                bolusDoseEditText.error = null
            }
            if (bolusIntervalEditText.text.isBlank()) {
                bolusIntervalEditText.error = "Please enter a value"
            } else {
                bolusIntervalEditText.error = null
            }
            if (avgBolusesEditText.text.isBlank()) {
                avgBolusesEditText.error = "Please enter a value"
            } else {
                avgBolusesEditText.error = null
            }
            if (amountInBagEditText.text.isBlank()) {
                amountInBagEditText.error = "Please enter a value"
            } else {
                amountInBagEditText.error = null
            }

            // Blank fields end the handler here, leaving only the error marks set above.
            if (basalRateEditText.text.isNotBlank() && bolusDoseEditText.text.isNotBlank() && bolusIntervalEditText.text.isNotBlank()
                    && avgBolusesEditText.text.isNotBlank() && amountInBagEditText.text.isNotBlank()
            ) {

                val basalRate = basalRateEditText.text.toString().toDoubleOrNull()
                val bolusDose = bolusDoseEditText.text.toString().toDoubleOrNull()
                val bolusInterval = bolusIntervalEditText.text.toString().toDoubleOrNull()
                val avgBoluses = avgBolusesEditText.text.toString().toDoubleOrNull()
                val remainingAmount = amountInBagEditText.text.toString().toDoubleOrNull()

                val medValue = resources.getStringArray(R.array.medicationValue)
                    .get(medicationSpinner.selectedItemPosition).toDouble()

                if (basalRate != null && bolusDose != null && bolusInterval != null
                          && avgBoluses != null && remainingAmount != null) {
                    calculateTimeRemaining(medValue,basalRate, bolusDose, bolusInterval, avgBoluses, remainingAmount)
                }
            }
        }

    }

    /**
     * Converts the remaining amount to a dose and divides it by three hourly usage rates. For
     * example, remain 50 and conc 2 give dose 100. With basal 2, bolus 1 and avgUse 2 the rate is
     * 4, giving 25 hours. Basal alone gives 50 hours. With interval 10, the rate is 2 + 1×6 = 8,
     * giving 12.5 hours. Double division by zero does not throw; it produces Infinity or NaN,
     * which the format then prints.
     */
    private fun calculateTimeRemaining(conc:Double, basal: Double, bolus: Double,
                                       interval: Double, avgUse: Double, remain: Double) {
        val dose = remain * conc // calculate the dose remaining
        // Configure the decimal format to round to one decimal place
        val df = DecimalFormat("#.#")
        // HALF_UP rounds 12.25 to "12.3". The optional "#" digit drops a zero fraction, so 25.0
        // prints as "25".
        df.roundingMode = RoundingMode.HALF_UP

        // Calculate and display estimated time remaining
        val avgHr = df.format(dose / (basal + (bolus * avgUse))) // average hour estimation
        // Basal only, with no boluses, so this is the longest of the three estimates.
        val minHr = df.format(dose / (basal)) // minimum hour estimation
        // 60 / interval counts boluses per hour, treating the interval as minutes. An interval of
        // 10 gives 6, the most boluses allowed if every one is taken.
        val maxHr = df.format(dose / (basal + (bolus * (60 / interval)))) // maximum hour estimation

        // Display the result in the TextViews
        avgRemainingTimeTextView.text = getString(R.string.result_time_remaining_avg_use, avgHr)
        minRemainingTimeTextView.text = getString(R.string.result_time_remaining_min_use, minHr)
        maxRemainingTimeTextView.text = getString(R.string.result_time_remaining_max_use, maxHr)
        avgRemainingTimeTextView.visibility = View.VISIBLE
        minRemainingTimeTextView.visibility = View.VISIBLE
        maxRemainingTimeTextView.visibility = View.VISIBLE
    }

    private fun hideKeyboard() {
        val view = this.currentFocus
        // With no focused view there is no window token to pass, so nothing is hidden.
        if (view != null) {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            imm?.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.options_menu, menu)
        // Returning true makes the inflated menu visible.
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when {
            // Only the privacy policy item is handled here; every other item goes to the
            // superclass.
            item.itemId == R.id.menu_item_privacy_policy -> {
                // Open the privacy policy URL in a browser
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.estimator-app.example/privacy-policy-pca-estimator.html"))
                startActivity(intent)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
