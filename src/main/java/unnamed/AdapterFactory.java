/*
 * Says which classes it handles and makes an Adapter for them.
 */
package unnamed;

public interface AdapterFactory {
  boolean supports(Class<?> type);

  Adapter createAdapter(Class<?> type);
}
