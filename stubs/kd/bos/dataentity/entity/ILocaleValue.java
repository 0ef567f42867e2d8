/*
 * Stand-in for the platform's ILocaleValue: a text held in several languages.
 */
package kd.bos.dataentity.entity;

public interface ILocaleValue {
}
