/*
 * Thin wrapper that passes a CharSequence to Android's Html.escapeHtml.
 */
package unnamed;

import android.text.Html;

class HtmlUtils {

  public static String escapeHtml(CharSequence sb) {
    return Html.escapeHtml(sb);
  }
}
