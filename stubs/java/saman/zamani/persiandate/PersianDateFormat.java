package saman.zamani.persiandate;

/**
 * Stand-in for the PersianDate library's formatter. Pattern letters: Y year, m month and d day
 * with two digits, n month and j day without padding, F month name, H hour, i minute and s second
 * with two digits, a the half of the day; any other character is copied.
 */
public class PersianDateFormat {

  private final String pattern;

  public PersianDateFormat(String pattern) {
    this.pattern = pattern;
  }

  public static String format(PersianDate date, String pattern) {
    return new PersianDateFormat(pattern).format(date);
  }

  public String format(PersianDate date) {
    StringBuilder out = new StringBuilder();
    for (char c : pattern.toCharArray()) {
      switch (c) {
        case 'Y': out.append(date.getShYear()); break;
        case 'm': out.append(String.format(java.util.Locale.US, "%02d", date.getShMonth())); break;
        case 'n': out.append(date.getShMonth()); break;
        case 'd': out.append(String.format(java.util.Locale.US, "%02d", date.getShDay())); break;
        case 'j': out.append(date.getShDay()); break;
        case 'F': out.append(date.monthName()); break;
        case 'H': out.append(String.format(java.util.Locale.US, "%02d", date.getHour())); break;
        case 'i': out.append(String.format(java.util.Locale.US, "%02d", date.getMinute())); break;
        case 's': out.append(String.format(java.util.Locale.US, "%02d", date.getSecond())); break;
        case 'a': out.append(date.getHour() < 12 ? "ق.ظ" : "ب.ظ"); break;
        default: out.append(c);
      }
    }
    return out.toString();
  }
}
