package ids

/** A key of a typed registry: the id of the key type, with V the registry's values and T this key's. */
class TypedKey<K, V, T : V>(val id: Int)
