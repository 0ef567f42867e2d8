/*
 * Stand-in for the platform's SdkInternal annotation, which marks a class as internal to its SDK.
 */
package kd.sdk.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface SdkInternal {
}
