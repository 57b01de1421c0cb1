/*
 * Declares a single constant, _all, equal to 0, which DataBinderMapperImpl's id-to-name table maps
 * back to "_all".
 */
package fan.com;

public class BR {
  public static final int _all = 0;
}
