/*
 * Opt-in marker that can only annotate other annotation types. Kotlin code using what those mark
 * must opt in. Retention is CLASS for Java and BINARY for Kotlin, so it stays in class files but
 * not at runtime. Requires Kotlin 1.8.
 */
package app.mivenia;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import kotlin.RequiresOptIn;
import kotlin.SinceKotlin;
import kotlin.annotation.AnnotationRetention;
import kotlin.annotation.AnnotationTarget;
import kotlin.annotation.MustBeDocumented;

@Documented
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.ANNOTATION_TYPE)
@MustBeDocumented
@kotlin.annotation.Retention(AnnotationRetention.BINARY)
@kotlin.annotation.Target(allowedTargets = AnnotationTarget.ANNOTATION_CLASS)
@RequiresOptIn
@SinceKotlin(version = "1.8")
public @interface BitwiseExperimental {
}
