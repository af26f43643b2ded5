package app.types

/** Translates one value of the type model. */
interface Translator
