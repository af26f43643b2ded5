package app.types

/**
 * @return the unwrapped type if it is a [DefinitelyNotNullType] whose flag is set, null otherwise.
 */
fun KotlinType.asNotNullIfAllowed(): DefinitelyNotNullType? {
  return when (val t = this.unwrap()) {
    is DefinitelyNotNullType -> if (t.isDefinitelyNotNull) t else null
    else -> null
  }
}

fun KotlinType.isNotNullAllowed() = asNotNullIfAllowed() != null
