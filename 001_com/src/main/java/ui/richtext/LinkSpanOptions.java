package ui.richtext;

/**
 * Options a caller may hand to a link span, such as JRichText's long-click listener; RichText hands none.
 */
public interface LinkSpanOptions {
}
