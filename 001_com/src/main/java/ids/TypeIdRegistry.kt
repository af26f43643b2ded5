/*
 * Assigns each key type an integer id, keyed by its fully qualified name and counting up from zero
 * in order of first request. createKey wraps that id in a TypedKey, and subclasses supply the
 * lookup-or-insert on the shared map.
 */
package ids

import kotlin.reflect.KClass
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

abstract class TypeIdRegistry<K : Any, V : Any> {

    private val idPerType = ConcurrentHashMap<String, Int>()

    private val nextId = AtomicInteger(0)

    fun <T : V, KK : K> createKey(kClass: KClass<KK>): TypedKey<K, V, T> {
        return TypedKey(idOf(kClass))
    }

    fun <T : K> idOf(kClass: KClass<T>): Int {

        val claTy: KClass<T> = kClass

        // Throws a NullPointerException for classes with no qualified name, such as anonymous or
        // local classes.
        return idOfName(claTy.qualifiedName!!)
    }

    fun idOfName(keyQualifiedName: String): Int {

        // Unknown names get the next free id
        return idPerType.getOrPut(keyQualifiedName) { nextId.getAndIncrement() }
    }

    abstract fun ConcurrentHashMap<String, Int>.getOrPut(claTy: String, defaultValue: (String) -> Int): Int

    protected fun allIds(): Collection<Int> = idPerType.values
}
