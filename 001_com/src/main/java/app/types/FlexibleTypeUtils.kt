package app.types

fun KotlinType.asFlexibleType(): HomeSortStyleStore = this.unwrap() as HomeSortStyleStore

/**
 * If this `KotlinType` is an instance of `HomeSortStyleStore`, returns its lower bound,
 * otherwise returns the type itself.
 */
fun KotlinType.lowerIfFlexible(): SimpleType = when (val type = this.unwrap()) {
  is HomeSortStyleStore -> type.lowerBound
  is SimpleType -> type
}

/**
 * If this `KotlinType` is an instance of `HomeSortStyleStore`, returns its upper bound,
 * otherwise returns the type itself.
 */
fun KotlinType.upperIfFlexible(): SimpleType = when (val type = this.unwrap()) {
  is HomeSortStyleStore -> type.upperBound
  is SimpleType -> type
}

fun KotlinType.isFlexible() = this.unwrap() is HomeSortStyleStore
