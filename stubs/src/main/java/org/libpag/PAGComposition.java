package org.libpag;

/** Stand-in for libpag's composition (com.tencent.tav:libpag, not on Maven Central): what a PAGView shows. */
public class PAGComposition {
  PAGComposition() {}
}
