/*
 * Stand-in for the platform's flexible property.
 */
package kd.bos.entity.property;

public class FlexProp {
}
