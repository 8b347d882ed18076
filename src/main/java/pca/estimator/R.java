package pca.estimator;

public final class R {
  private R() {}

  public static final class array {
    public static final int medication = 2130903040;

    public static final int medicationValue = 2130903041;

    private array() {}
  }

  public static final class color {
    public static final int black = 2131099681;

    public static final int ic_launcher_background = 2131099742;

    public static final int purple_200 = 2131100239;

    public static final int purple_500 = 2131100240;

    public static final int purple_700 = 2131100241;

    public static final int teal_200 = 2131100254;

    public static final int teal_700 = 2131100255;

    public static final int white = 2131100258;

    private color() {}
  }

  public static final class drawable {
    public static final int ic_launcher_background = 2131230851;

    public static final int ic_launcher_foreground = 2131230852;

    private drawable() {}
  }

  public static final class id {
    public static final int amountRemainingInBagEditText = 2131296332;

    public static final int amountRemainingInBagInputLayout = 2131296333;

    public static final int avgNumBolusesPerHourEditText = 2131296345;

    public static final int avgNumBolusesPerHourInputLayout = 2131296346;

    public static final int basalRateEditText = 2131296348;

    public static final int basalRateInputLayout = 2131296349;

    public static final int bolusDoseEditText = 2131296355;

    public static final int bolusDoseInputLayout = 2131296356;

    public static final int bolusIntervalEditText = 2131296357;

    public static final int bolusIntervalInputLayout = 2131296358;

    public static final int buttonClear = 2131296364;

    public static final int buttonSubmit = 2131296366;

    public static final int introText = 2131296490;

    public static final int labelMedication = 2131296497;

    public static final int menu_item_privacy_policy = 2131296531;

    public static final int result_avg_time_remaining = 2131296610;

    public static final int result_max_time_remaining = 2131296611;

    public static final int result_min_time_remaining = 2131296612;

    public static final int valueMedication = 2131296732;

    private id() {}
  }

  public static final class layout {
    public static final int activity_main = 2131492892;

    private layout() {}
  }

  public static final class menu {
    public static final int options_menu = 2131623936;

    private menu() {}
  }

  public static final class mipmap {
    public static final int ic_launcher = 2131689472;

    public static final int ic_launcher_foreground = 2131689473;

    public static final int ic_launcher_round = 2131689474;

    private mipmap() {}
  }

  public static final class string {
    public static final int app_name = 2131820572;

    public static final int introText = 2131820591;

    public static final int result_time_remaining_avg_use = 2131820685;

    public static final int result_time_remaining_max_use = 2131820686;

    public static final int result_time_remaining_min_use = 2131820687;

    private string() {}
  }

  public static final class style {
    public static final int Theme_PCAEstimator = 2131886664;

    private style() {}
  }

  public static final class xml {
    public static final int backup_rules = 2132017152;

    public static final int data_extraction_rules = 2132017153;

    private xml() {}
  }
}
