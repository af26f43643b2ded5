/*
 * Listener passed to each link span RichText builds, receiving its URL.
 */
package ui.richtext;

public interface UrlClickListener {
    boolean onUrlClick(String url);
}
