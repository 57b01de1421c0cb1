package fan.com;

/**
 * Declares no members; nothing in the shown code refers to it.
 */
public class DataBindingTriggerClass {
}
