package ui.richtext;

/**
 * Options a caller may hand to a link span; RichText hands none.
 */
public class LinkSpanOptions {
}
