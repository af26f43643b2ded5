/*
 * Wraps a list of Translator objects; only code in this module can construct one.
 */
package app.translation

import app.types.Translator

class TranslatorList internal constructor(val translators: List<Translator>)
