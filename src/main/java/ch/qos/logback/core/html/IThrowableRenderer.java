package ch.qos.logback.core.html;

/**
 * Render {@link Throwable} objects into a {@link StringBuilder}.
 */
public interface IThrowableRenderer {

  /**
   * Implementations append rendered output to sbuf; the event is passed as a plain Object.
   */
  void render(StringBuilder sbuf, Object event);
}
