package urs.login;

/**
 * Singleton JSON node standing for an empty value.
 */
public final class EmptyMarker extends JsonNode {
	@Deprecated
	public EmptyMarker() {}

	/**
	 * Singleton instance.
	 */
	public static final EmptyMarker INSTANCE = new EmptyMarker();

	/**
	 * Every EmptyMarker equals every other, so instances from the public constructor equal
	 * INSTANCE. hashCode agrees with this.
	 */
	@Override
	public boolean equals(Object obj) {
		return obj instanceof EmptyMarker;
	}

	@Override
	public int hashCode() {
		return EmptyMarker.class.hashCode();
	}

}
