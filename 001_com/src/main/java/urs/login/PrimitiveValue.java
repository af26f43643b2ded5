/*
 * Wraps one JSON scalar, which is a Boolean, a Number or a String, and converts it on demand. The
 * numeric getters read a Number directly and parse the text otherwise, and asString renders any
 * kind as text. equals compares integral numbers by long value and other numbers by double value,
 * so numbers of different boxed types can match.
 */
package urs.login;

import com.netease.urs.ext.gson.internal.LazilyParsedNumber;

import java.math.BigInteger;

/**
 * This class represents a Json primitive value like boolean, numeric(int, long, double), string and
 * null.
 */
public final class PrimitiveValue extends JsonNode {
    private final Object value;

    public PrimitiveValue(Boolean bool) {
        this.value = Preconditions.requireNonNull(bool);
    }

    public PrimitiveValue(Number number) {
        this.value = Preconditions.requireNonNull(number);
    }

    public PrimitiveValue(String value) {
        this.value = Preconditions.requireNonNull(value);
    }

    @Override
    public boolean asBoolean() {
        // For non-booleans the text is parsed. Boolean.parseBoolean is true only for "true" in any
        // letter case, so the number 1 gives false.
        return isBoolean() ? (boolean) value : Boolean.parseBoolean(asString());
    }

    @Override
    public int asInt() {
        // A String "42" gives 42; text that is not an integer throws NumberFormatException.
        return isNumber() ? getNumber().intValue() : Integer.parseInt(asString());
    }

    public double asDouble() {
        return isNumber() ? getNumber().doubleValue() : Double.parseDouble(asString());
    }

    public long asLong() {
        return isNumber() ? getNumber().longValue() : Long.parseLong(asString());
    }

    @Override
    public String asString() {
        if (isNumber()) {
            return getNumber().toString();
        } else if (isBoolean()) {
            return ((Boolean) value).toString();
        } else {
            return (String) value;
        }
    }

    public Number getNumber() {
        // A String value is wrapped in gson's LazilyParsedNumber; a Boolean value fails the cast
        // with ClassCastException.
        return value instanceof String ? new LazilyParsedNumber((String) value) : (Number) value;
    }

    public boolean isBoolean() {
        return value instanceof Boolean;
    }

    public boolean isNumber() {
        return value instanceof Number;
    }

    public boolean isString() {
        return value instanceof String;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj == null) {
            return false;
        } else if (PrimitiveValue.class == obj.getClass()) {
            PrimitiveValue other = (PrimitiveValue) obj;
            if (value == null) {
                return other.value == null;
            }
            // Integer 1 and Long 1L compare equal here, because both are integral.
            if (isIntegral(this) && isIntegral(other)) {
                return getNumber().longValue() == other.getNumber().longValue();
            }
            if (value instanceof Number && other.value instanceof Number) {
                double a = getNumber().doubleValue();
                double b = other.getNumber().doubleValue();
                // Mixed or decimal numbers compare as doubles, so Integer 1 equals Double 1.0, and
                // two NaN values count as equal.
                return a == b || (Double.isNaN(a) && Double.isNaN(b));
            }
            // A String "1" never equals the number 1, because plain equals is used whenever either
            // side is not a Number.
            return value.equals(other.value);
        }
        return false;
    }

    @Override
    public int hashCode() {
        if (value == null) {
            return 31;
        }
        long value;
        if (isIntegral(this)) {
            value = getNumber().longValue();
        } else {
            if (!(this.value instanceof Number)) {
                return this.value.hashCode();
            }
            value = Double.doubleToLongBits(getNumber().doubleValue());
        }
        // Folds the 64-bit value into 32 bits by XOR of its two halves; for example, 5 hashes to
        // 5.
        return (int) (value ^ (value >>> 32));
    }

    /**
     * BigDecimal, Float and Double count as non-integral and take the double path.
     */
    private static boolean isIntegral(PrimitiveValue primitive) {
        if (primitive.value instanceof Number) {
            Number number = (Number) primitive.value;
            return number instanceof BigInteger || number instanceof Long
                    || number instanceof Integer || number instanceof Short
                    || number instanceof Byte;
        }
        return false;
    }

}
