package app.ext

/**
 * 当前值为 true 时不执行任务
 *
 * 优化代码可读性
 * ```
 * // 避免容易出错的代码
 * if (!isOK) {
 *     doSomething()
 * }
 *
 * // 推荐使用此方法，在优化代码可读性的同时也让代码更简洁
 * isOK.runIfFalse {
 *     doSomething()
 * }
 * ```

 */
fun Boolean?.runIfFalse(onFalse: (() -> Unit)?): Boolean? {
    // Null counts as not true, so the block runs for both false and null.
    if (this != true && onFalse != null) {
        onFalse()
    }
    return this
}

/**
 * Runs only for true; null skips the block.
 */
fun Boolean?.runIfTrue(onTrue: (() -> Unit)?): Boolean? {
    if (this == true && onTrue != null) {
        onTrue()
    }
    return this
}
