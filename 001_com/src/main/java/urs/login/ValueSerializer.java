package urs.login;

import java.lang.reflect.Type;

/**
 * 自定义类型序列化接口, 用于将类型实际值序列化为Json可识别类型.
 */
public interface ValueSerializer<T> {

    /**
     * Serializes a value of the specified type.
     *
     * @param src       the source object
     * @param typeOfSrc the actual type of the source object
     * @param context   Context for serialization.
     * @return a JsonNode corresponding to the specified object.
     */
    JsonNode serialize(T src, Type typeOfSrc, SerializationContext context);

}
