/*
 * Callback base for typed results that also records the runtime type of T and exposes it through
 * getType. The type is either passed in directly or read from the subclass's generic declaration.
 */
package urs.login;

import androidx.annotation.NonNull;

import com.netease.urs.err.URSException;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class ResultCallback<T> {
    //T的实际类型
    private final Type type;

    public ResultCallback(Class<T> clazz) {
        type = clazz;
    }

    public ResultCallback(Type type) {
        this.type = type;
    }

    public ResultCallback() {
        // Works only for subclasses that fix T. For example, new ResultCallback<MailAccount>(){}
        // yields MailAccount, while a raw subclass yields null.
        type = resolveTypeArgument();
    }

    public Type resolveTypeArgument() {
        Class<?> subclass = getClass();
        try {
            Type superClass;

            // If the subclass implements any interface, only the first one is examined. When that
            // interface is not parameterized, null is returned and the superclass is not
            // consulted.
            Type[] interfaces = subclass.getGenericInterfaces();
            if (interfaces.length > 0) {
                superClass = interfaces[0];
            } else {
                superClass = subclass.getGenericSuperclass();
            }

            if (superClass instanceof ParameterizedType) {
                return ((ParameterizedType) superClass).getActualTypeArguments()[0];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public Type getType() {
        return type;
    }

    public abstract void onSuccess(int resultCode, T data);

    public abstract void onFailure(@NonNull URSException exception);
}
