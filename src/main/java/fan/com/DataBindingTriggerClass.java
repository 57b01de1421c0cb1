/*
 * Declares an empty public class with no members of its own.
 */
package fan.com;

public class DataBindingTriggerClass {
}
