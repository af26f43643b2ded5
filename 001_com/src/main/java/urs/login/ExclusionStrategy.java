package urs.login;

/**
 * 字段排除策略
 */
public interface ExclusionStrategy {

    /**
     * 判断该类型是否应该跳过序列化或反序列化.
     *
     * @param clazz the class to skip
     * @return true 如果此类型应该跳过, 否则false
     */
    public boolean isExcludedClass(Class<?> clazz);

    /**
     * 判断该字段是否应该跳过序列化或反序列化.
     *
     * @param f the field object that is under test
     * @return true 如果此字段应该跳过, 否则false
     */
    public boolean isExcludedField(ReflectedField f);
}
