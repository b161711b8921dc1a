/*
 * Stand-in for ActiveAndroid's @Column (see com.activeandroid.ActiveAndroid): a stored field, with
 * the column options the app uses.
 */
package com.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {
    /** What SQLite does when a unique column meets a value it already holds. */
    enum ConflictAction {
        FAIL, REPLACE
    }

    String name() default "";

    boolean unique() default false;

    boolean index() default false;

    ConflictAction onUniqueConflict() default ConflictAction.FAIL;
}
